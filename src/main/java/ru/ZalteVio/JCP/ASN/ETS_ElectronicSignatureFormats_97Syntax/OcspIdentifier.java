/*
 * Decodes and encodes an OcspIdentifier SEQUENCE of a ResponderID and a GeneralizedTime, both
 * required. decode lets ResponderID read its own tag, then requires universal tag 24 for the time.
 * encode writes the time first and the responder after it, then the header, so the bytes read
 * responder then time.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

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

import ru.ZalteVio.JCP.ASN.PKIXOCSP.ResponderID;

/** Mapped from OcspIdentifier ::= SEQUENCE {
                               ocspResponderID   ResponderID,
                               producedAt        GeneralizedTime
                       } */
public class OcspIdentifier extends Asn1Type {

  public ResponderID ocspResponderID;

  public Asn1GeneralizedTime producedAt;

  public OcspIdentifier() {}

  public OcspIdentifier(ResponderID ocspResponderID, Asn1GeneralizedTime producedAt) {
    this.ocspResponderID = ocspResponderID;
    this.producedAt = producedAt;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // This only confirms that content remains; ResponderID decodes its own tag.
    if (!b.atEnd()) {
      ocspResponderID = new ResponderID();
      ocspResponderID.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Content holding only the ResponderID fails here with Asn1MissingRequiredException.
    if (b.decodeNext((short) 0, (short) 0, 24, len, false)) {
      producedAt = new Asn1GeneralizedTime();
      producedAt.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A second GeneralizedTime after producedAt means out-of-order content.
      if (tag.matches(24, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    ocspResponderID = null;
    producedAt = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Both fields must be set before encode; neither is null-checked.
    reverse_len += producedAt.encode(encoder, true);
    reverse_len += ocspResponderID.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
