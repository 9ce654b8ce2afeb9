/*
 * Decodes and encodes a NoticeReference SEQUENCE of a DisplayText followed by a SEQUENCE OF
 * INTEGER, both required. decode lets DisplayText choose its string type from the next tag, then
 * requires a universal SEQUENCE for the numbers. encode writes the numbers first and the
 * organization after them, so the output reads in schema order.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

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

/** Mapped from NoticeReference ::= SEQUENCE {
                               organization    DisplayText,
                               noticeNumbers   SEQUENCE OF INTEGER
                       } */
public class NoticeReference extends Asn1Type {

  public DisplayText organization;

  public NoticeReference_noticeNumbers noticeNumbers;

  public NoticeReference() {}

  public NoticeReference(DisplayText organization, NoticeReference_noticeNumbers noticeNumbers) {
    this.organization = organization;
    this.noticeNumbers = noticeNumbers;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // DisplayText decodes by peeking the tag, so this only checks that content remains; a
    // non-string tag makes DisplayText throw Asn1InvalidChoiceOptionException.
    if (!b.atEnd()) {
      organization = new DisplayText();
      organization.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // The numbers list must follow as a constructed SEQUENCE; an empty list is still accepted.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      noticeNumbers = new NoticeReference_noticeNumbers();
      noticeNumbers.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A second SEQUENCE after noticeNumbers means out-of-order content.
      if (tag.matches(16, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    organization = null;
    noticeNumbers = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Both fields must be non-null before encode.
    reverse_len += noticeNumbers.encode(encoder, true);
    reverse_len += organization.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
