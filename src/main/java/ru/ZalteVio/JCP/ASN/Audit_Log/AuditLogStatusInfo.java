package ru.ZalteVio.JCP.ASN.Audit_Log;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

import java.io.IOException;

/** Mapped from AuditLogStatusInfo ::= SEQUENCE {
                               status              AuditLogStatus,
                               operatorStatement   UTF8String OPTIONAL
                       } */
public class AuditLogStatusInfo extends Asn1Type {

  public AuditLogStatus status;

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
  public void decode(a_2 decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len;
    if (decodeTag) {
      content_len = matchTag(decoder, Asn1Tag.A);
    } else {
      content_len = implicitLength;
    }
    // Reset first so an optional field absent from this input reads as null instead of keeping a
    // value from an earlier decode.
    init();
    b_2 b = new b_2(decoder, content_len);
    z_2 len = new z_2();
    // Universal tag 2 is INTEGER, the type of status; status is required, so its absence is an
    // error.
    if (b.b((short) 0, (short) 0, 2, len, false)) {
      status = new AuditLogStatus();
      status.decode(decoder, true, len.a);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Tag 12 is UTF8String; operatorStatement is optional and stays null when absent.
    if (b.b((short) 0, (short) 0, 12, len, false)) {
      operatorStatement = new Asn1UTF8String();
      operatorStatement.decode(decoder, true, len.a);
    }
    // A leftover element carrying one of this sequence's own tags means the fields came out of
    // order; other trailing tags are not rejected here.
    if (!b.a()) {
      Asn1Tag tag = decoder.a0();
      if (tag.a(2, (short) 0) || tag.a(12, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    status = null;

    operatorStatement = null;
  }

  @Override
  public int encode(c_2 encoder, boolean encodeTag) throws Asn1Exception {
    // Fields are written last to first, and the header only after their total length is known,
    // matching a back-to-front encoder. status must be non-null here.
    int reverse_len = 0;
    if (operatorStatement != null) {
      reverse_len += operatorStatement.encode(encoder, true);
    }
    reverse_len += status.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.U(Asn1Tag.A, reverse_len);
    }
    return reverse_len;
  }
}
