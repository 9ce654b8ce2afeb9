package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1CharString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

/**
 * CHOICE of five character-string options. The chosen string must hold 1 to 32768 characters
 * inclusive. Both decode and encode check this, so an empty string or one of 32769 characters is
 * rejected either way.
 */
public class SignerLocation_localityName extends Asn1Choice {
  /**
   * Option IDs 1 to 5 are the only valid values of choiceID. Encode and getElemName treat any
   * other value, including a choice never set, as invalid.
   */
  public static final byte _UTF8STRING = 1;
  public static final byte _PRINTABLESTRING = 2;
  public static final byte _TELETEXSTRING = 3;
  public static final byte _UNIVERSALSTRING = 4;
  public static final byte _BMPSTRING = 5;
  /**
   * Outer tag. Decode matches it and encode writes it only when explicitTag is true.
   */
  public static final Asn1Tag TAG = new Asn1Tag(1, (short)0x80, (short)0x20);

  public SignerLocation_localityName() {
  }

  /**
   * Constructor setting field choiceID to tag with given value of identifier and storing the element
   * as the element object.
   */
  public SignerLocation_localityName(byte tagId, Asn1Type element) {
    // tagId should be one of the five option constants, and element an instance of the matching
    // string class, because encode casts the element according to choiceID.
    setElement(tagId, element);
  }

  /**
   * Selects the option from the universal tag number of the inner value: 0x0C UTF8String, 0x13
   * PrintableString, 0x14 TeletexString, 0x1C UniversalString, 0x1E BMPString. Any other tag
   * throws Asn1InvalidChoiceOptionException.
   */
  public void decode(TagDecoder tagDecoder, boolean explicitTag, int expectedLen)
          throws Asn1Exception, IOException {
    if (explicitTag) matchTag(tagDecoder, TAG);

    // Tag of the chosen option and its length
    Asn1Tag tag = tagDecoder.peekTag();
    int len = tagDecoder.readLength(tag);

    if (tag.matches(0x0C, (short)0)) {
      // The option is decoded with its own tag matched (explicit true), so the position must go
      // back to before that tag first.
      tagDecoder.resetToMark(); // Reset to mark and reread tag
      Asn1CharString utf8String = new Asn1UTF8String();
      // setElement runs before decode and the length check. If either throws, this choice is left
      // holding the new, partly decoded or out-of-range element.
      setElement(_UTF8STRING, utf8String);
      element.decode(tagDecoder, true, len);
      if (utf8String.getLength() < 1 || utf8String.getLength() > 32768)
        throw(new Asn1ConsVioException("utf8String.getLength()", utf8String.getLength()));
    }
    else if (tag.matches(0x13, (short)0)) {
      tagDecoder.resetToMark(); // Reset to mark and reread tag
      Asn1CharString printableString = new Asn1PrintableString();
      setElement(_PRINTABLESTRING, printableString);
      element.decode(tagDecoder, true, len);
      if (printableString.getLength() < 1 || printableString.getLength() > 32768)
        throw(new Asn1ConsVioException("printableString.getLength()", printableString.getLength()));
    }
    else if (tag.matches(0x14, (short)0)) {
      tagDecoder.resetToMark(); // Reset to mark and reread tag
      Asn1CharString teletexString = new Asn1T61String();
      setElement(_TELETEXSTRING, teletexString);
      element.decode(tagDecoder, true, len);
      if (teletexString.getLength() < 1 || teletexString.getLength() > 32768)
        throw(new Asn1ConsVioException("teletexString.getLength()", teletexString.getLength()));
    }
    else if (tag.matches(0x1C, (short)0)) {
      tagDecoder.resetToMark(); // Reset to mark and reread tag
      Asn1UniversalString universalString = new Asn1UniversalString();
      setElement(_UNIVERSALSTRING, universalString);
      element.decode(tagDecoder, true, len);
      if (universalString.value.length < 1 || universalString.value.length > 32768)
        throw(new Asn1ConsVioException("universalString.getLength()", universalString.value.length));
    }
    else if (tag.matches(0x1E, (short)0)) {
      tagDecoder.resetToMark(); // Reset to mark and reread tag
      Asn1CharString bmpString = new Asn1BMPString();
      setElement(_BMPSTRING, bmpString);
      element.decode(tagDecoder, true, len);
      if (bmpString.getLength() < 1 || bmpString.getLength() > 32768)
        throw(new Asn1ConsVioException("bmpString.getLength()", bmpString.getLength()));
    }
    else throw(new Asn1InvalidChoiceOptionException(tagDecoder, tag));
  }

  /**
   * Encodes a "SignerLocation_localityName" choice and returns the number of encoded bytes.
   * @param reverseEncoder  The encoder.
   * @param explicitTag     Switch stating whether the tag should be encoded.
   * @return                Number of encoded bytes.
   */
  public int encode(ReverseEncoder reverseEncoder, boolean explicitTag)
          throws Asn1Exception  {
    // The reverse encoder writes content before the outer tag. nBytes therefore holds the content
    // length when the tag is added at the end.
    int nBytes = 0; // Number of encoded bytes

    switch (choiceID) {
      case _UTF8STRING:  // utf8String
        // The cast throws ClassCastException if the stored element does not match choiceID, for
        // example a PrintableString set under _UTF8STRING through the two-argument constructor.
        Asn1UTF8String  utf8String = (Asn1UTF8String)(getElement());
        // Encode element according to constraint
        if (utf8String.getLength() < 1 || utf8String.getLength() > 32768)
          throw(new Asn1ConsVioException("utf8String.getLength()", utf8String.getLength()));
        nBytes += utf8String.encode(reverseEncoder, true);
        break;
      case _PRINTABLESTRING:  // printableString
        Asn1PrintableString  printableString = (Asn1PrintableString)(getElement());
        // Encode element according to constraint
        if (printableString.getLength() < 1 || printableString.getLength() > 32768)
          throw(new Asn1ConsVioException("printableString.getLength()", printableString.getLength()));
        nBytes += printableString.encode(reverseEncoder, true);
        break;
      case _TELETEXSTRING:  // teletexString
        Asn1T61String  teletexString = (Asn1T61String)(getElement());
        // Encode element according to constraint
        if (teletexString.getLength() < 1 || teletexString.getLength() > 32768)
          throw(new Asn1ConsVioException("teletexString.getLength()", teletexString.getLength()));
        nBytes += teletexString.encode(reverseEncoder, true);
        break;
      case _UNIVERSALSTRING:  // universalString
        Asn1UniversalString universalString = (Asn1UniversalString)(getElement());
        // Encode element according to constraint
        if (universalString.getLength() < 1 || universalString.getLength() > 32768)
          throw(new Asn1ConsVioException("universalString.getLength()", universalString.getLength()));
        nBytes += universalString.encode(reverseEncoder, true);
        break;
      case _BMPSTRING:  // bmpString
        Asn1BMPString  bmpString = (Asn1BMPString)(getElement());
        // Encode element according to constraint
        if (bmpString.getLength() < 1 || bmpString.getLength() > 32768)
          throw(new Asn1ConsVioException("bmpString.getLength()", bmpString.getLength()));
        nBytes += bmpString.encode(reverseEncoder, true);
        break;
      default:
        // Reached when no option was ever set, or when choiceID lies outside 1 to 5.
        throw(new Asn1InvalidChoiceOptionException());
    }

    if (explicitTag) nBytes += reverseEncoder.writeTagAndLength(TAG, nBytes);

    return nBytes;
  }

  /**
   * Gets the name of the active element specified in the choice type.
   * @return The name of the element.
   */
  public String getElemName() {

    // Returns "UNDEFINED" rather than throwing for an unset or unknown choiceID.
    switch  (choiceID) {
      case _UTF8STRING:
        return "utf8String";
      case _PRINTABLESTRING:
        return "printableString";
      case _TELETEXSTRING:
        return "teletexString";
      case _UNIVERSALSTRING:
        return "universalString";
      case _BMPSTRING:
        return "bmpString";
      default:
        break;
    }
    return "UNDEFINED";
  }

  /**
   * Sets the CHOICE option field "utf8String" with the element value.
   */
  public void set_utf8String(Asn1UTF8String element) {
    // The setters do no length check. An empty or over-long string is rejected only when encode
    // runs.
    setElement(_UTF8STRING, element);
  }

  /**
   * Sets the CHOICE option field "printableString" with the element value.
   */
  public void set_printableString(Asn1PrintableString element) {
    setElement(_PRINTABLESTRING, element);
  }

  /**
   * Sets the CHOICE option field "teletexString" with the element value.
   */
  public void set_teletexString(Asn1T61String element) {
    setElement(_TELETEXSTRING, element);
  }

  /**
   * Sets the CHOICE option field "universalString" with the element value.
   */
  public void set_universalString(Asn1UniversalString element) {
    setElement(_UNIVERSALSTRING, element);
  }

  /**
   * Sets the CHOICE option field "bmpString" with the element value.
   */
  public void set_bmpString(Asn1BMPString element) {
    setElement(_BMPSTRING, element);
  }

}
