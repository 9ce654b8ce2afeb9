/*
 * Holds a named BIT STRING value, created either empty for decoding or from a bit count and the
 * bytes that carry those bits.
 */
package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_PrivateKey;

import com.solnero.asn1j.runtime.Asn1BitString;

import java.io.IOException;

/** Mapped from CProPrivateKeyAttributes ::= BIT STRING */
public class CProPrivateKeyAttributes extends Asn1BitString {

  public CProPrivateKeyAttributes() {}

  public CProPrivateKeyAttributes(int numbits, byte[] value) {
    super(numbits, value);
  }
}
