/*
 * Converts the to-be-signed part of an OCSP request between its ASN.1 encoding and four public
 * fields. decode clears the fields, then reads them in schema order through a ContentBounds over
 * the sequence content, taking each optional tagged field only if its tag comes next. encode goes
 * from the last field to the first, writing each content before its tag and length, and returns
 * the number of bytes written.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Extensions;

/** Mapped from TBSRequest ::= SEQUENCE {
                               version             [0] EXPLICIT Version DEFAULT v1,
                               requestorName       [1] EXPLICIT GeneralName OPTIONAL,
                               requestList         SEQUENCE OF Request,
                               requestExtensions   [2] EXPLICIT Extensions OPTIONAL
                       } */
public class TBSRequest extends Asn1Type {

  /**
   * Null when the [0] field is absent, and encode then omits it, so readers apply the DEFAULT v1.
   */
  public OCSPVersion version;

  public GeneralName requestorName;

  public _SeqOfRequest requestList;

  public Extensions requestExtensions;

  public TBSRequest() {}

  public TBSRequest(OCSPVersion version, GeneralName requestorName, _SeqOfRequest requestList, Extensions requestExtensions) {
    this.version = version;
    this.requestorName = requestorName;
    this.requestList = requestList;
    this.requestExtensions = requestExtensions;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Clears values left by an earlier decode, so optional fields missing from this input end up
    // null.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      version = new OCSPVersion();
      version.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      requestorName = new GeneralName();
      requestorName.decode(decoder, true, len.value);
    }
    // Universal SEQUENCE tag (16, constructed) of the required list; if that tag is not next,
    // decoding fails.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      requestList = new _SeqOfRequest();
      requestList.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 2, len, true)) {
      requestExtensions = new Extensions();
      requestExtensions.decode(decoder, true, len.value);
    }
    // Leftover content that starts with one of this sequence's own tags means the fields came out
    // of order; other trailing tags raise no error here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80) || tag.matches(16, (short) 0) || tag.matches(2, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    version = null;
    requestorName = null;
    requestList = null;
    requestExtensions = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (requestExtensions != null) {
      int requestExtensions_len = requestExtensions.encode(encoder, true);
      // Adds the content length plus the header bytes of the explicit [2] wrapper; for 20 content
      // bytes that header is 2 bytes (tag and short-form length), so 22 is added.
      reverse_len += requestExtensions_len + encoder.writeTaggedLength((short) 0x20, 2, requestExtensions_len);
    }
    // Written unconditionally, so requestList must be set before encode.
    reverse_len += requestList.encode(encoder, true);
    if (requestorName != null) {
      int requestorName_len = requestorName.encode(encoder, true);
      reverse_len += requestorName_len + encoder.writeTaggedLength((short) 0x20, 1, requestorName_len);
    }
    if (version != null) {
      int version_len = version.encode(encoder, true);
      reverse_len += version_len + encoder.writeTaggedLength((short) 0x20, 0, version_len);
    }
    // With encodeTag false only the content is written and its length returned, leaving the outer
    // tag to the caller.
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
