/*
 * Holds an audit log status as an ASN.1 INTEGER, with named constants for its seven defined
 * values. Decoding and encoding go to the parent class unchanged, and AuditLogStatusInfo uses this
 * type as its required first field.
 */
package ru.ZalteVio.JCP.ASN.Audit_Log;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

/** Mapped from AuditLogStatus ::= INTEGER {
                           normal(0),
                           corrupted(1),
                           emergency(2),
                           suspicious(3),
                           corrupted-signedByOther(4),
                           emergency-signedByOther(5),
                           normal-signedByOther(6)
                       } */
public class AuditLogStatus extends Asn1Integer {

  public static final int normal = 0;
  public static final int corrupted = 1;
  public static final int emergency = 2;
  public static final int suspicious = 3;
  /**
   * The hyphens in the ASN.1 names become underscores here because Java identifiers cannot contain
   * hyphens.
   */
  public static final int corrupted_signedByOther = 4;
  public static final int emergency_signedByOther = 5;
  public static final int normal_signedByOther = 6;

  public AuditLogStatus() {}

  public AuditLogStatus(long value) {
    super(value);
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    // This class adds no range check of its own, so a decoded value outside 0 to 6 is not rejected
    // here.
    super.decode(decoder, decodeTag, implicitLength);
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    return super.encode(encoder, encodeTag);
  }
}
