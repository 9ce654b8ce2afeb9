/*
 * Decodes and encodes a CHOICE between a three-character NumericString and a two-character
 * PrintableString, optionally wrapped in the outer tag TAG. decode picks the option by peeking at
 * the inner tag and stores it with setElement under choiceID 1 or 2. encode switches on choiceID,
 * casts the stored element back and checks its fixed length. getElemName, the setters and the
 * constructor all use the same mapping: 1 for the numeric option and 2 for the printable option.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1CharString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class CountryName
  extends Asn1Choice
{
  /**
   * This outer tag is matched in decode and written in encode only when explicit is set.
   */
  public static final Asn1Tag TAG = new Asn1Tag(1, (short)64, (short)32);
  public static final byte _X121_DCC_CODE = 1;
  public static final byte _ISO_3166_ALPHA2_CODE = 2;
  
  public CountryName() {}
  
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    if (explicit) {
      // The outer tag is checked but its result is discarded. implicitLength is then taken from the
      // inner option's tag.
      matchTag(decoder, TAG);
    }
    // The inner tag is peeked and its length read only to choose an option. After the choice, the
    // decoder is reset to its mark and the option's own decode reads the tag again with explicit
    // set.
    Asn1Tag tag = decoder.peekTag();
    implicitLength = decoder.readLength(tag);
    // Universal tag 18 (NumericString) selects choiceID 1.
    if (tag.matches(18, (short)0))
    {
      decoder.resetToMark();
      Asn1CharString string = new Asn1NumericString();
      setElement((byte)1, string);
      this.element.decode(decoder, true, implicitLength);
      // Exactly three characters are required. For example, a two-character value throws with
      // length 2.
      if (string.getLength() != 3) {
        throw new Asn1ConsVioException("x121_dcc_code.getLength()", string.getLength());
      }
    }
    else if (tag.matches(19, (short)0))
    {
      decoder.resetToMark();
      Asn1CharString string = new Asn1PrintableString();
      setElement((byte)2, string);
      this.element.decode(decoder, true, implicitLength);
      if (string.getLength() != 2) {
        throw new Asn1ConsVioException("iso_3166_alpha2_code.getLength()", string.getLength());
      }
    }
    else
    {
      // Any other inner tag is rejected as an invalid option.
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }
  
  @Override
  public int encode(ReverseEncoder encoder, boolean explicit)
    throws Asn1Exception
  {
    int i;
    // The cast follows choiceID, so an element of the wrong type fails with a ClassCastException,
    // and an unset or unknown ID throws an invalid-option error.
    switch (this.choiceID)
    {
    case 2: 
      Asn1PrintableString printableString = (Asn1PrintableString)getElement();
      if (printableString.getLength() != 2) {
        throw new Asn1ConsVioException("iso_3166_alpha2_code.getLength()", printableString.getLength());
      }
      i = 0 + printableString.encode(encoder, true);
      break;
    case 1: 
      Asn1NumericString numericString = (Asn1NumericString)getElement();
      if (numericString.getLength() != 3) {
        throw new Asn1ConsVioException("x121_dcc_code.getLength()", numericString.getLength());
      }
      i = 0 + numericString.encode(encoder, true);
      break;
    default: 
      throw new Asn1InvalidChoiceOptionException();
    }
    // The explicit wrapper goes around the inner string's own tagged encoding, and only when
    // explicit is set.
    if (explicit) {
      i += encoder.writeTagAndLength(TAG, i);
    }
    return i;
  }
  
  @Override
  public String getElemName()
  {
    switch (this.choiceID)
    {
    case 2: 
      return "iso_3166_alpha2_code";
    case 1: 
      return "x121_dcc_code";
    }
    // Any choiceID other than 1 or 2 gives this name.
    return "UNDEFINED";
  }
  
  public void set_iso_3166_alpha2_code(Asn1PrintableString value)
  {
    // Setting a value replaces whichever option was stored before. Its length is checked only at
    // encode time.
    setElement((byte)2, value);
  }
  
  public void set_x121_dcc_code(Asn1NumericString value)
  {
    setElement((byte)1, value);
  }
  
  /**
   * choiceID must be 1 or 2 and must match the element's type, because encode casts by ID.
   */
  public CountryName(byte choiceID, Asn1Type element)
  {
    setElement(choiceID, element);
  }
}
