/*
 * Decodes and encodes one response entry as a SEQUENCE of a request id and a status, followed by
 * two optional parts, a certified key pair and an octet string. decode reads the fields in
 * declared order, each with its universal tag, and rejects a missing required field or a field tag
 * that shows up again after the last expected one. encode writes the fields backwards, because the
 * reverse encoder lays down the last bytes first.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from CertResponse ::= SEQUENCE {
                               certReqId          INTEGER,
                               status             PKIStatusInfo,
                               certifiedKeyPair   CertifiedKeyPair OPTIONAL,
                               rspInfo            OCTET STRING OPTIONAL
                       } */
public class CertResponse extends Asn1Type {

  public Asn1Integer certReqId;

  public PKIStatusInfo status;

  public CertifiedKeyPair certifiedKeyPair;

  public Asn1OctetString rspInfo;

  public CertResponse() {}

  public CertResponse(Asn1Integer certReqId, PKIStatusInfo status, CertifiedKeyPair certifiedKeyPair, Asn1OctetString rspInfo) {
    this.certReqId = certReqId;
    this.status = status;
    this.certifiedKeyPair = certifiedKeyPair;
    this.rspInfo = rspInfo;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing first means fields absent from this input stay null rather than keeping values from
    // an earlier decode on the same object.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      certReqId = new Asn1Integer();
      certReqId.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      status = new PKIStatusInfo();
      status.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // status and certifiedKeyPair share the SEQUENCE tag, so the first SEQUENCE after certReqId is
    // always status and only a second one becomes certifiedKeyPair.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      certifiedKeyPair = new CertifiedKeyPair();
      certifiedKeyPair.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      rspInfo = new Asn1OctetString();
      rspInfo.decode(decoder, true, len.value);
    }
    // Leftover content is an order error only when its tag is INTEGER, SEQUENCE or OCTET STRING,
    // that is, a field out of place or repeated; other tags do not raise here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(2, (short) 0) || tag.matches(16, (short) 0) || tag.matches(4, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    certReqId = null;
    status = null;
    certifiedKeyPair = null;
    rspInfo = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (rspInfo != null) {
      reverse_len += rspInfo.encode(encoder, true);
    }
    if (certifiedKeyPair != null) {
      reverse_len += certifiedKeyPair.encode(encoder, true);
    }
    // status and certReqId are required and must be non-null. Example: if certReqId takes 3 bytes
    // and status 10, reverse_len is 13 before the SEQUENCE header is added.
    reverse_len += status.encode(encoder, true);
    reverse_len += certReqId.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
