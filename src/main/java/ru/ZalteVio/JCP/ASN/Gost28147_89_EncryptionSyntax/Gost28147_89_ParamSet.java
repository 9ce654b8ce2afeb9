/*
 * Subclasses OBJECT IDENTIFIER for a parameter-set identifier; the constructor takes the arcs as
 * an int array, unchanged.
 */
package ru.ZalteVio.JCP.ASN.Gost28147_89_EncryptionSyntax;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/** Mapped from Gost28147_89_ParamSet ::= OBJECT IDENTIFIER */
public class Gost28147_89_ParamSet extends Asn1ObjectIdentifier {

  public Gost28147_89_ParamSet() {}

  public Gost28147_89_ParamSet(int[] value) {
    super(value);
  }
}
