/*
 * Gives the BIT STRING type its schema name, adding no behaviour beyond the inherited encoding.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1BitString;

/** Mapped from UniqueIdentifier ::= BIT STRING */
public class UniqueIdentifier extends Asn1BitString {

  public UniqueIdentifier() {}

  public UniqueIdentifier(int numbits, byte[] value) {
    super(numbits, value);
  }
}
