package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1GeneralString;

/** Mapped from Realm ::= KerberosString (GeneralString) */
public class Realm extends Asn1GeneralString {

  public Realm() {}

  public Realm(String value) {
    super(value);
  }
}
