/*
 * Maps a SEQUENCE of an EntityIdentifier, a GeneralizedTime and an optional MLReceiptPolicy to and
 * from tag-length-value bytes. The two CHOICE fields have no tag of their own, so decode hands
 * them the decoder directly and lets them select an alternative from the next tag. The fixed-tag
 * time field goes through ContentBounds.decodeNext instead. encode writes the fields in reverse
 * onto a ReverseEncoder, then prefixes the SEQUENCE header when asked.
 */
package ru.ZalteVio.JCP.ASN.ExtendedSecurityServices;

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

/** Mapped from MLData ::= SEQUENCE {
                               mailListIdentifier   EntityIdentifier,
                               expansionTime        GeneralizedTime,
                               mlReceiptPolicy      MLReceiptPolicy OPTIONAL
                       } */
public class MLData extends Asn1Type {

  public EntityIdentifier mailListIdentifier;

  public Asn1GeneralizedTime expansionTime;

  public MLReceiptPolicy mlReceiptPolicy;

  public MLData() {}

  public MLData(EntityIdentifier mailListIdentifier, Asn1GeneralizedTime expansionTime, MLReceiptPolicy mlReceiptPolicy) {
    this.mailListIdentifier = mailListIdentifier;
    this.expansionTime = expansionTime;
    this.mlReceiptPolicy = mlReceiptPolicy;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The identifier is a CHOICE, so only the presence of some element is checked here;
    // EntityIdentifier rejects tags that fit neither of its alternatives.
    if (!b.atEnd()) {
      mailListIdentifier = new EntityIdentifier();
      // The 0 length is not used by EntityIdentifier.decode, which takes the length from the tag
      // it reads.
      mailListIdentifier.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Expects universal tag 24 (GeneralizedTime); a missing time is an error, because the field is
    // required.
    if (b.decodeNext((short) 0, (short) 0, 24, len, false)) {
      expansionTime = new Asn1GeneralizedTime();
      expansionTime.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // The receipt policy is decoded only when the next tag is context-specific [0], [1] or [2],
    // the three tags MLReceiptPolicy accepts; any other tag leaves the field null.
    if (!b.atEnd() && (decoder.peekTag().matches(0, (short) 128) || decoder.peekTag().matches(1, (short) 128) || decoder.peekTag().matches(2, (short) 128))) {
      mlReceiptPolicy = new MLReceiptPolicy();
      mlReceiptPolicy.decode(decoder, true, 0);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A second GeneralizedTime after the optional policy is the only trailing element reported
      // as out of order.
      if (tag.matches(24, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Clearing the fields first means an absent mlReceiptPolicy reads as null, not as a value left
   * from a previous decode.
   */
  public void init() {
    mailListIdentifier = null;
    expansionTime = null;
    mlReceiptPolicy = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // The optional policy is written first, so it lands last in the output; a null policy is
    // simply left out.
    if (mlReceiptPolicy != null) {
      reverse_len += mlReceiptPolicy.encode(encoder, true);
    }
    // expansionTime and mailListIdentifier are required and are dereferenced without a null check.
    reverse_len += expansionTime.encode(encoder, true);
    reverse_len += mailListIdentifier.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
