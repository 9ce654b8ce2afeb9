/*
 * Kerberos ticket flags held as a BIT STRING, reusing the runtime's bit-string encoding unchanged.
 */
package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1BitString;

import java.io.IOException;

/** Mapped from TicketFlags ::= KerberosFlags (BIT STRING) */
public class TicketFlags extends Asn1BitString {

  public TicketFlags() {}

  public TicketFlags(int numbits, byte[] value) {
    super(numbits, value);
  }
}
