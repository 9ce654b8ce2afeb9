/*
 * Pairs an object identifier with an optional value of any type, kept as an undecoded open type.
 * decode requires the identifier first and takes whatever element follows as the value. encode
 * writes the value, if set, before the identifier, because the reverse encoder fills from the end.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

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

/** Mapped from InfoTypeAndValue ::= SEQUENCE {
                               infoType    OBJECT IDENTIFIER,
                               infoValue   ANY DEFINED BY infoType OPTIONAL
                       } */
public class InfoTypeAndValue extends Asn1Type {

  public Asn1ObjectIdentifier infoType;

  public Asn1OpenType infoValue;

  public InfoTypeAndValue() {}

  public InfoTypeAndValue(Asn1ObjectIdentifier infoType, Asn1OpenType infoValue) {
    this.infoType = infoType;
    this.infoValue = infoValue;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      infoType = new Asn1ObjectIdentifier();
      infoType.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Any tag is accepted here, so the first element after infoType always becomes infoValue,
    // whatever it holds.
    if (!b.atEnd()) {
      infoValue = new Asn1OpenType();
      infoValue.decode(decoder, true, 0);
    }
    // Only a leftover OBJECT IDENTIFIER counts as an order error; once the value is taken, a
    // further element with another tag does not raise here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(6, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    infoType = null;
    infoValue = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (infoValue != null) {
      reverse_len += infoValue.encode(encoder, true);
    }
    // infoType is required and must be non-null.
    reverse_len += infoType.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
