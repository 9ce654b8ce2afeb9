/*
 * Decodes and encodes a SEQUENCE of a required GeneralizedTime and an optional CRLReason wrapped
 * in explicit context tag [0]. decode clears both fields, requires the time first, and takes the
 * reason only if a [0] tag follows. encode writes the reason wrapper before the time because
 * ReverseEncoder fills from the end. CertStatus decodes this type with decodeTag false under its
 * implicit [1] tag, and in that case content_len comes from implicitLength.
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

/** Mapped from RevokedInfo ::= SEQUENCE {
                               revocationTime     GeneralizedTime,
                               revocationReason   [0] EXPLICIT CRLReason OPTIONAL
                       } */
public class RevokedInfo extends Asn1Type {

  public Asn1GeneralizedTime revocationTime;

  public CRLReason revocationReason;

  public RevokedInfo() {}

  public RevokedInfo(Asn1GeneralizedTime revocationTime, CRLReason revocationReason) {
    this.revocationTime = revocationTime;
    this.revocationReason = revocationReason;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Universal tag 24 is GeneralizedTime; if it is absent, Asn1MissingRequiredException is
    // thrown.
    if (b.decodeNext((short) 0, (short) 0, 24, len, false)) {
      revocationTime = new Asn1GeneralizedTime();
      revocationTime.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // With an explicit [0], the wrapper is consumed here and CRLReason reads its own ENUMERATED
    // tag inside it. Any other next tag leaves the reason null.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      revocationReason = new CRLReason();
      revocationReason.decode(decoder, true, len.value);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A second GeneralizedTime or [0] after the fields is an ordering error. Other trailing tags
      // are not rejected here.
      if (tag.matches(24, (short) 0) || tag.matches(0, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    revocationTime = null;
    revocationReason = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (revocationReason != null) {
      int revocationReason_len = revocationReason.encode(encoder, true);
      // The wrapper length is the reason's full encoding. For example, an ENUMERATED with one
      // content byte takes 3 bytes, and the constructed [0] header adds 2, giving 5 bytes in all.
      reverse_len += revocationReason_len + encoder.writeTaggedLength((short) 0x20, 0, revocationReason_len);
    }
    // revocationTime must be set; only the reason may be null.
    reverse_len += revocationTime.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
