/*
 * Certificate serial number as an ASN.1 INTEGER held in a BigInteger, so values of any length fit.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1BigInteger;

/** Mapped from CertificateSerialNumber ::= INTEGER */
public class CertificateSerialNumber extends Asn1BigInteger {

  public CertificateSerialNumber() {}

  public CertificateSerialNumber(java.math.BigInteger value) {
    super(value);
  }
}
