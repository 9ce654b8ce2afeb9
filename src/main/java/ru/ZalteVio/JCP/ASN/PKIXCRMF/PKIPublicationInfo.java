/*
 * Decodes and encodes a publication request made of a required integer action and an optional list
 * of publication entries. decode consumes the SEQUENCE header unless the caller already did and
 * resets both fields. It requires a universal INTEGER (tag 2) first, then accepts a constructed
 * SEQUENCE (tag 16) as the list, which PKIPublicationInfo_pubInfos decodes entry by entry. encode
 * writes the list before the action and the outer header last, so the output keeps declaration
 * order.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from PKIPublicationInfo ::= SEQUENCE {
                               action     INTEGER { dontPublish(0), pleasePublish(1) },
                               pubInfos   SEQUENCE SIZE (1..MAX) OF SinglePubInfo OPTIONAL
                       } */
public class PKIPublicationInfo extends Asn1Type {

  public Asn1Integer action;

  public PKIPublicationInfo_pubInfos pubInfos;

  public PKIPublicationInfo() {}

  public PKIPublicationInfo(Asn1Integer action, PKIPublicationInfo_pubInfos pubInfos) {
    this.action = action;
    this.pubInfos = pubInfos;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Resetting keeps pubInfos null when the new input has no list, instead of holding a list from
    // an earlier decode.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      action = new Asn1Integer();
      action.decode(decoder, true, len.value);
    } else {
      // A first element that is absent or tagged differently fails the whole decode, since action
      // has no default.
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      pubInfos = new PKIPublicationInfo_pubInfos();
      pubInfos.decode(decoder, true, len.value);
    }
    // A leftover INTEGER or SEQUENCE means a field is repeated or misplaced, for example a second
    // action, and raises Asn1SeqOrderException. Other trailing tags pass.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(2, (short) 0) || tag.matches(16, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    action = null;
    pubInfos = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (pubInfos != null) {
      reverse_len += pubInfos.encode(encoder, true);
    }
    // Precondition: action must be set before encoding; only pubInfos is allowed to be null.
    reverse_len += action.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
