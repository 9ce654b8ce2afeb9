/*
 * Raw hash bytes held as an OCTET STRING, with no length or algorithm attached.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1OctetString;

/** Mapped from OtherHashValue ::= OCTET STRING */
public class OtherHashValue extends Asn1OctetString {

  public OtherHashValue() {}

  public OtherHashValue(byte[] value) {
    super(value);
  }
}
