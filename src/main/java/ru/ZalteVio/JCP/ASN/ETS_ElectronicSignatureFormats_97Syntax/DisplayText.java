/*
 * Holds one of four string types chosen by tag: IA5String (22), VisibleString (26), BMPString (30)
 * or UTF8String (12). decode peeks the tag, picks the matching alternative, records it with
 * setElement and lets it read its own tag and contents. encode writes the stored element with its
 * own universal tag, and getElemName reports the chosen alternative's name. A CHOICE has no tag of
 * its own, so both directions ignore their tag flags.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1VisibleString;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from DisplayText ::= CHOICE {
                               ia5String       IA5String,
                               visibleString   VisibleString,
                               bmpString       BMPString,
                               utf8String      UTF8String
                       } */
public class DisplayText extends Asn1Choice {

  /**
   * These selector values are stored as choiceID; the set_ methods and decode pair each one with
   * its string type.
   */
  public static final byte _IA5STRING = 1;
  public static final byte _VISIBLESTRING = 2;
  public static final byte _BMPSTRING = 3;
  public static final byte _UTF8STRING = 4;

  public DisplayText() {}

  /**
   * choiceID should be one of the four constants and element should be of the matching type;
   * encode does not check the type.
   */
  public DisplayText(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_ia5String(Asn1IA5String ia5String) {
    setElement(_IA5STRING, ia5String);
  }

  public void set_visibleString(Asn1VisibleString visibleString) {
    setElement(_VISIBLESTRING, visibleString);
  }

  public void set_bmpString(Asn1BMPString bmpString) {
    setElement(_BMPSTRING, bmpString);
  }

  public void set_utf8String(Asn1UTF8String utf8String) {
    setElement(_UTF8STRING, utf8String);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    // The tag and length are read ahead only to choose the alternative; resetToMark in each branch
    // rewinds so that the chosen value decodes its own tag with decodeTag true.
    int length = decoder.readLength(tag);
    if (tag.matches(22, (short) 0)) {
      Asn1IA5String value = new Asn1IA5String();
      // The choice is recorded before decoding, so if value.decode throws, choiceID and element
      // already show the new alternative.
      setElement(_IA5STRING, value);
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else if (tag.matches(26, (short) 0)) {
      Asn1VisibleString value = new Asn1VisibleString();
      setElement(_VISIBLESTRING, value);
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else if (tag.matches(30, (short) 0)) {
      Asn1BMPString value = new Asn1BMPString();
      setElement(_BMPSTRING, value);
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else if (tag.matches(12, (short) 0)) {
      Asn1UTF8String value = new Asn1UTF8String();
      setElement(_UTF8STRING, value);
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else {
      // Any other tag, for example PrintableString (19), is rejected here.
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    // All four branches do the same thing; the switch serves only to reject a choiceID outside 1
    // to 4.
    switch (choiceID) {
      case _IA5STRING:
        len = element.encode(encoder, true);
        break;
      case _VISIBLESTRING:
        len = element.encode(encoder, true);
        break;
      case _BMPSTRING:
        len = element.encode(encoder, true);
        break;
      case _UTF8STRING:
        len = element.encode(encoder, true);
        break;
      default:
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    switch (choiceID) {
      case _IA5STRING:
        return "ia5String";
      case _VISIBLESTRING:
        return "visibleString";
      case _BMPSTRING:
        return "bmpString";
      case _UTF8STRING:
        return "utf8String";
      default:
        // Returned for any choiceID outside the four constants.
        return "UNDEFINED";
    }
  }
}
