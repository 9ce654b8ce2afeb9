/*
 * Reads and writes a SEQUENCE made of a required audit log status and an optional UTF-8 operator
 * statement. decode checks the outer SEQUENCE tag unless the caller has already done so, clears
 * both fields, then reads them in order within the content bounds and rejects a field that turns
 * up out of place. encode writes the fields last to first, so the total length is known when the
 * SEQUENCE header is written.
 */
package ru.ZalteVio.JCP.ASN.Audit_Log;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

/** Mapped from AuditLogStatusInfo ::= SEQUENCE {
                               status              AuditLogStatus,
                               operatorStatement   UTF8String OPTIONAL
                       } */
public class AuditLogStatusInfo extends Asn1Type {

  /**
   * Required: decode throws Asn1MissingRequiredException when it is absent, and encode
   * dereferences it without a null check.
   */
  public AuditLogStatus status;

  /**
   * Optional: it stays null when absent, and a null value makes encode leave it out.
   */
  public Asn1UTF8String operatorStatement;

  public AuditLogStatusInfo() {}

  public AuditLogStatusInfo(AuditLogStatus status) {
    this.status = status;
  }

  public AuditLogStatusInfo(long status) {
    this.status = new AuditLogStatus(status);
  }

  public AuditLogStatusInfo(long status, String operatorStatement) {
    this.status = new AuditLogStatus(status);
    this.operatorStatement = new Asn1UTF8String(operatorStatement);
  }

  public AuditLogStatusInfo(AuditLogStatus status, Asn1UTF8String operatorStatement) {
    this.status = status;
    this.operatorStatement = operatorStatement;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len;
    // When decodeTag is false the caller has already read the tag, so implicitLength is taken as
    // the content length.
    if (decodeTag) {
      content_len = matchTag(decoder, Asn1Tag.SEQUENCE);
    } else {
      content_len = implicitLength;
    }
    // Clearing the fields lets an object be reused for a second decode without keeping an
    // operatorStatement from the first when the new data has none.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      status = new AuditLogStatus();
      status.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 12, len, false)) {
      operatorStatement = new Asn1UTF8String();
      operatorStatement.decode(decoder, true, len.value);
    }
    // A leftover INTEGER or UTF8String means a field is repeated or out of order, so it is
    // rejected; any other trailing tag is left unread.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(2, (short) 0) || tag.matches(12, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    status = null;

    operatorStatement = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (operatorStatement != null) {
      reverse_len += operatorStatement.encode(encoder, true);
    }
    reverse_len += status.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
