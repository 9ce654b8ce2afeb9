/*
 * Plain bit string type; its only members are constructors that pass the bit count and bytes to
 * Asn1BitString.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1BitString;

/** Mapped from PKIFailureInfo ::= BIT STRING */
public class PKIFailureInfo extends Asn1BitString {

  public PKIFailureInfo() {}

  public PKIFailureInfo(int numbits, byte[] value) {
    super(numbits, value);
  }
}
