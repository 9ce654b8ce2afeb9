/*
 * Wraps an ASN.1 INTEGER for the audit log version and adds only a named constant. Decoding and
 * encoding are passed straight to the parent class.
 */
package ru.ZalteVio.JCP.ASN.Audit_Log;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

/** Mapped from ALVersion ::= INTEGER {v1(0)} */
public class ALVersion extends Asn1Integer {

  /**
   * Nothing in this class compares a value against this constant, so any integer is stored as
   * given.
   */
  public static final int v1 = 0;

  public ALVersion() {}

  public ALVersion(long value) {
    super(value);
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    super.decode(decoder, decodeTag, implicitLength);
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    return super.encode(encoder, encodeTag);
  }
}
