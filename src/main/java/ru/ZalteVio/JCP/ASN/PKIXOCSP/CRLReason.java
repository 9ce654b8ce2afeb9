/*
 * Holds an ASN.1 ENUMERATED value, taking all decoding and encoding from Asn1Enumerated.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Enumerated;

/** Mapped from CRLReason ::= ENUMERATED */
public class CRLReason extends Asn1Enumerated {

  public CRLReason() {}

  public CRLReason(int value) {
    super(value);
  }
}
