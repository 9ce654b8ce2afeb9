/*
 * Maps a SEQUENCE of an object identifier followed by an open-type value, whose meaning is chosen
 * by that identifier, to and from tag-length-value bytes. decode fills the two public fields in
 * order and requires both to be present. encode writes them in reverse onto a ReverseEncoder, so
 * that the SEQUENCE header can be prefixed with the known content length. The qualifier is kept as
 * an Asn1OpenType rather than a typed value, so interpreting it is left to whoever reads
 * sigPolicyQualifierId.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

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

/** Mapped from SigPolicyQualifierInfo ::= SEQUENCE {
                               sigPolicyQualifierId   OBJECT IDENTIFIER,
                               sigQualifier           ANY DEFINED BY sigPolicyQualifierId
                       } */
public class SigPolicyQualifierInfo extends Asn1Type {

  public Asn1ObjectIdentifier sigPolicyQualifierId;

  public Asn1OpenType sigQualifier;

  public SigPolicyQualifierInfo() {}

  public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId, Asn1OpenType sigQualifier) {
    this.sigPolicyQualifierId = sigPolicyQualifierId;
    this.sigQualifier = sigQualifier;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    // A false decodeTag means an outer implicit tag was already read and implicitLength is the
    // content size.
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The identifier must come first with universal tag 6 (OBJECT IDENTIFIER); otherwise decoding
    // stops with a missing-field error.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      sigPolicyQualifierId = new Asn1ObjectIdentifier();
      sigPolicyQualifierId.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // The qualifier accepts an element with any tag, since an open type has no fixed tag; the
    // sequence ending right after the identifier is an error, because the field is required.
    if (!b.atEnd()) {
      sigQualifier = new Asn1OpenType();
      sigQualifier.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // A second OBJECT IDENTIFIER after the qualifier is reported as out of order; other leftover
    // elements are not checked.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(6, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Clears both fields so that a failed or partial decode never mixes in values from an earlier
   * one.
   */
  public void init() {
    sigPolicyQualifierId = null;
    sigQualifier = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    // Both fields must be non-null; the qualifier is written first because ReverseEncoder fills
    // from the end, putting it after the identifier in the output.
    int reverse_len = 0;
    reverse_len += sigQualifier.encode(encoder, true);
    reverse_len += sigPolicyQualifierId.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
