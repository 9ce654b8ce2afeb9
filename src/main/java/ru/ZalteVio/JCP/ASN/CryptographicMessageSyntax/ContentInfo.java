/*
 * Decodes and encodes the content wrapper that pairs a content-type object identifier with content
 * of any type under an explicit [0] tag. Decoding reads the identifier, then the [0] wrapper,
 * keeping the inner element as an open type without interpreting it by contentType. Encoding
 * writes the content and its wrapper first and the identifier after, so the identifier comes out
 * in front.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from ContentInfo ::= SEQUENCE {
                               contentType   ContentType,
                               content       [0] EXPLICIT ANY DEFINED BY contentType
                       } */
public class ContentInfo extends Asn1Type {

  public ContentType contentType;

  public Asn1OpenType content;

  public ContentInfo() {}

  public ContentInfo(ContentType contentType, Asn1OpenType content) {
    this.contentType = contentType;
    this.content = content;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Universal OBJECT IDENTIFIER, tag 6.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      contentType = new ContentType();
      contentType.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // [0] EXPLICIT: the tag is read here, the open type takes the whole inner element.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      content = new Asn1OpenType();
      content.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A second identifier or [0] element after the content is an ordering error.
      if (tag.matches(6, (short) 0) || tag.matches(0, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    contentType = null;
    content = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = content.encode(encoder, true);
    // The explicit wrapper goes around the content's own tagged encoding: 30 bytes of content gain
    // a one-byte constructed [0] tag and a one-byte length, giving 32.
    reverse_len += encoder.writeTaggedLength((short) 0x20, 0, reverse_len);
    reverse_len += contentType.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
