/*
 * Reads and writes a transaction as a SEQUENCE of exactly two transport records, request then
 * response, each decoded and encoded by AuditTransportData. Both carry the same tag, so the code
 * tells them apart by order alone.
 */
package ru.ZalteVio.JCP.ASN.Audit_Log;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

/** Mapped from AuditTransactionData ::= SEQUENCE {
                                 request     AuditTransportData,
                                 response    AuditTransportData
                         } */
public class AuditTransactionData extends Asn1Type {

  /**
   * Required, like response; encode dereferences both without a null check.
   */
  public AuditTransportData request;

  public AuditTransportData response;

  public AuditTransactionData() {}

  public AuditTransactionData(AuditTransportData request, AuditTransportData response) {
    this.request = request;
    this.response = response;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len;
    if (decodeTag) {
      content_len = matchTag(decoder, Asn1Tag.SEQUENCE);
    } else {
      content_len = implicitLength;
    }
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Inside the bounds, the first constructed SEQUENCE is taken as request and the second as
    // response. If only one is present, the second check fails and Asn1MissingRequiredException is
    // thrown.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      request = new AuditTransportData();
      request.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      response = new AuditTransportData();
      response.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // A third SEQUENCE after response is treated as out of order and rejected; a trailing element
    // with any other tag is not.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(16, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    request = null;

    response = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // response is encoded before request because fields are written last to first, the reverse of
    // the decode order.
    reverse_len += response.encode(encoder, true);
    reverse_len += request.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
