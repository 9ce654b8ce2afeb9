/*
 * Maps an object identifier paired with an explicitly tagged value of any type. Decode reads the
 * identifier, then the [0] wrapper and its content, and throws if either is missing. Encode writes
 * the same two fields in reverse order, value first, because each header needs the length of the
 * content after it.
 */
package ru.ZalteVio.JCP.ASN.CertificateExtensions;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from AnotherName ::= SEQUENCE {
                               type-id   OBJECT IDENTIFIER,
                               value     [0] EXPLICIT ANY DEFINED BY type-id
                       } */
public class AnotherName extends Asn1Type {

  public Asn1ObjectIdentifier type_id;

  public Asn1OpenType value;

  public AnotherName() {}

  public AnotherName(Asn1ObjectIdentifier type_id, Asn1OpenType value) {
    this.type_id = type_id;
    this.value = value;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Both fields are cleared first, so values from an earlier decode of a reused instance do not
    // survive.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Universal tag 6 is OBJECT IDENTIFIER, and len receives its content length.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      type_id = new Asn1ObjectIdentifier();
      type_id.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Context class 0x80, constructed 0x20 and number 0 form the explicit wrapper. The open type
    // then decodes the inner element, including that element's own tag.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      value = new Asn1OpenType();
      value.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Leftover content is an error only when it repeats one of the two field tags. Any other
    // trailing element passes without being read.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(6, (short) 0) || tag.matches(0, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    type_id = null;
    value = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    int value_len = value.encode(encoder, true);
    // value_len covers the inner element with its own tag. A constructed [0] header of that length
    // is written in front, and both counts are added.
    reverse_len += value_len + encoder.writeTaggedLength((short) 0x20, 0, value_len);
    reverse_len += type_id.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
