/*
 * Decodes and encodes a five-field SEQUENCE: an optional explicitly tagged version [0], a
 * ResponderID, a GeneralizedTime, a _SeqOfSingleResponse list and optional explicitly tagged
 * Extensions [1]. decode clears all fields with init and reads them strictly in this order. Absent
 * optional fields stay null, and encode uses that null to decide whether to write them. encode
 * emits the fields last to first for ReverseEncoder, wrapping each present optional field in a
 * constructed context tag whose length is the inner element's full encoded size.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Extensions;

/** Mapped from ResponseData ::= SEQUENCE {
                               version              [0] EXPLICIT Version DEFAULT v1,
                               responderID          ResponderID,
                               producedAt           GeneralizedTime,
                               responses            SEQUENCE OF SingleResponse,
                               responseExtensions   [1] EXPLICIT Extensions OPTIONAL
                       } */
public class ResponseData extends Asn1Type {

  public OCSPVersion version;

  public ResponderID responderID;

  public Asn1GeneralizedTime producedAt;

  public _SeqOfSingleResponse responses;

  public Extensions responseExtensions;

  public ResponseData() {}

  public ResponseData(OCSPVersion version, ResponderID responderID, Asn1GeneralizedTime producedAt, _SeqOfSingleResponse responses, Extensions responseExtensions) {
    this.version = version;
    this.responderID = responderID;
    this.producedAt = producedAt;
    this.responses = responses;
    this.responseExtensions = responseExtensions;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The final argument true marks an explicit tag: the [0] wrapper is consumed here and the
    // version then reads its own inner tag. If no [0] tag comes first, the field stays null and
    // decoding moves on.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      version = new OCSPVersion();
      version.decode(decoder, true, len.value);
    }
    // ResponderID is a CHOICE with no tag of its own, so its presence is judged by peeking for
    // context tag [1] or [2]. A single decodeNext call cannot serve here because the tag varies
    // with the alternative.
    if (!b.atEnd() && (decoder.peekTag().matches(1, (short) 128) || decoder.peekTag().matches(2, (short) 128))) {
      responderID = new ResponderID();
      responderID.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 24, len, false)) {
      producedAt = new Asn1GeneralizedTime();
      producedAt.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Universal constructed tag 16 introduces the SEQUENCE OF SingleResponse.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      responses = new _SeqOfSingleResponse();
      responses.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      responseExtensions = new Extensions();
      responseExtensions.decode(decoder, true, len.value);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // Trailing content is rejected only when its tag belongs to one of the fields already read,
      // which means a duplicate or out-of-order field.
      if (tag.matches(0, (short) 0x80) || tag.matches(24, (short) 0) || tag.matches(16, (short) 0) || tag.matches(1, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    version = null;
    responderID = null;
    producedAt = null;
    responses = null;
    responseExtensions = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (responseExtensions != null) {
      int responseExtensions_len = responseExtensions.encode(encoder, true);
      reverse_len += responseExtensions_len + encoder.writeTaggedLength((short) 0x20, 1, responseExtensions_len);
    }
    // responses, producedAt and responderID must be non-null; only the two optional fields are
    // checked for null.
    reverse_len += responses.encode(encoder, true);
    reverse_len += producedAt.encode(encoder, true);
    reverse_len += responderID.encode(encoder, true);
    // A null version is omitted, so a decoder falls back to the default. A set version is always
    // written, even when it equals that default.
    if (version != null) {
      int version_len = version.encode(encoder, true);
      reverse_len += version_len + encoder.writeTaggedLength((short) 0x20, 0, version_len);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
