/*
 * Holds an ASN.1 ENUMERATED status value; all decoding and encoding come from Asn1Enumerated, with
 * no added checks.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Enumerated;

/** Mapped from OCSPResponseStatus ::= ENUMERATED */
public class OCSPResponseStatus extends Asn1Enumerated {

  public OCSPResponseStatus() {}

  public OCSPResponseStatus(int value) {
    super(value);
  }
}
