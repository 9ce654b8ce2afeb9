/*
 * Wraps a BIT STRING as the ReasonFlags type, inheriting all encoding and decoding from its base.
 */
package ru.ZalteVio.JCP.ASN.CertificateExtensions;

import com.solnero.asn1j.runtime.Asn1BitString;

/** Mapped from ReasonFlags ::= BIT STRING */
public class ReasonFlags extends Asn1BitString {

  public ReasonFlags() {}

  public ReasonFlags(int numbits, byte[] value) {
    super(numbits, value);
  }
}
