/*
 * Decodes and encodes a two-field SEQUENCE of an OBJECT IDENTIFIER and an OCTET STRING. decode
 * resets both fields and then requires each in order, throwing Asn1MissingRequiredException when
 * the expected tag is absent. The OCTET STRING is kept as raw bytes; nothing here decodes its
 * contents according to responseType. encode writes response first and responseType second because
 * ReverseEncoder fills from the end.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from ResponseBytes ::= SEQUENCE {
                               responseType   OBJECT IDENTIFIER,
                               response       OCTET STRING
                       } */
public class ResponseBytes extends Asn1Type {

  public Asn1ObjectIdentifier responseType;

  public Asn1OctetString response;

  public ResponseBytes() {}

  public ResponseBytes(Asn1ObjectIdentifier responseType, Asn1OctetString response) {
    this.responseType = responseType;
    this.response = response;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Universal tag 6 is OBJECT IDENTIFIER; the next check uses universal tag 4, OCTET STRING.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      responseType = new Asn1ObjectIdentifier();
      responseType.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      response = new Asn1OctetString();
      response.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // A repeated OBJECT IDENTIFIER or OCTET STRING after both fields is an ordering error.
    // Trailing elements with other tags are not rejected here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(6, (short) 0) || tag.matches(4, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    responseType = null;
    response = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Both fields must be set, since a null field throws NullPointerException. The returned count
    // includes the SEQUENCE header only when encodeTag is true.
    reverse_len += response.encode(encoder, true);
    reverse_len += responseType.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
