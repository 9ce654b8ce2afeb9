/*
 * Holds a CHOICE of five string types for one address line, each limited to 1 to 32768 characters.
 * decode peeks the next tag and picks the alternative by universal tag number: 12 UTF8String, 19
 * PrintableString, 20 TeletexString, 28 UniversalString, 30 BMPString. The index it stores through
 * setElement (1 to 5) matches the byte constants that encode and getElemName switch on. The size
 * check runs after decoding and before encoding, so an out-of-range string fails in both
 * directions.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1BMPString;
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

public class PostalAddress_element extends Asn1Choice {
  public PostalAddress_element() {
  }

  /**
   * The b and len arguments are not read; the alternative's tag is peeked here, and its length
   * comes from readLength on that tag.
   */
  public void decode( TagDecoder decoder, boolean b, int len ) throws Asn1Exception, IOException {
    Asn1Tag tag;
    tag = decoder.peekTag();
    int tmpLen = decoder.readLength(tag);

    if (tag.matches (12, (short)0)){
      // resetToMark runs before the chosen string decodes, so the string reads its own tag (the
      // true argument) and uses tmpLen from the peek.
      decoder.resetToMark();
      Asn1UTF8String tmpString = new Asn1UTF8String ();
      setElement (1, tmpString);
      element.decode (decoder, true, tmpLen);

      // The length is tested only after decode, so a UTF8String with tag 12 and length 0 is fully
      // read and then throws Asn1ConsVioException.
      if (tmpString.getLength() < 1 || tmpString.getLength() > 32768){
        throw new Asn1ConsVioException ("utf8String.getLength()", tmpString.getLength());
      }
    }
    else if (tag.matches (19, (short)0)){
      decoder.resetToMark();
      Asn1PrintableString tmpString = new Asn1PrintableString ();
      setElement (2, tmpString);
      element.decode (decoder, true, tmpLen);

      if (tmpString.getLength() < 1 || tmpString.getLength() > 32768){
        throw new Asn1ConsVioException ("printableString.getLength()", tmpString.getLength());
      }
    }
    else if (tag.matches (20, (short)0)){
      decoder.resetToMark();
      Asn1T61String tmpString = new Asn1T61String ();
      setElement (3, tmpString);
      element.decode (decoder, true, tmpLen);

      if (tmpString.getLength() < 1 || tmpString.getLength() > 32768){
        throw new Asn1ConsVioException ("teletexString.getLength()", tmpString.getLength());
      }
    }
    else if (tag.matches (28, (short)0)){
      decoder.resetToMark();
      Asn1UniversalString tmpString = new Asn1UniversalString ();
      setElement (4, tmpString);
      element.decode (decoder, true, tmpLen);

      // This branch measures value.length rather than getLength(), with the same 1 to 32768
      // bounds.
      if (tmpString.value.length < 1 || tmpString.value.length > 32768){
        throw new Asn1ConsVioException ("universalString.getLength()", tmpString.value.length);
      }
    }
    else if (tag.matches (30, (short)0)){
      decoder.resetToMark();
      Asn1BMPString tmpString = new Asn1BMPString ();
      setElement (5, tmpString);
      element.decode (decoder, true, tmpLen);

      if (tmpString.getLength() < 1 || tmpString.getLength() > 32768){
        throw new Asn1ConsVioException ("bmpString.getLength()", tmpString.getLength());
      }
    }
    else{
      throw new Asn1InvalidChoiceOptionException (decoder, tag);
    }
  }

  /**
   * choiceID must match the class of the stored element, because each case casts getElement() to
   * the type for that index.
   */
  public int encode( ReverseEncoder encoder, boolean b ) throws Asn1Exception {
    int len = 0;
    switch (choiceID){
    case PostalAddress_element._UTF8STRING:
      Asn1UTF8String tmpString = (Asn1UTF8String)getElement();
      if (tmpString.getLength() < 1 || tmpString.getLength() > 32768){
        throw new Asn1ConsVioException ("utf8String.getLength()", tmpString.getLength());
      }
      // No outer tag is added here; the string's own universal tag is what marks the alternative.
      len += tmpString.encode (encoder, true);
      break;

    case PostalAddress_element._PRINTABLESTRING:
      Asn1PrintableString tmpString2 = (Asn1PrintableString)getElement();
      if (tmpString2.getLength() < 1 || tmpString2.getLength() > 32768){
        throw new Asn1ConsVioException ("printableString.getLength()", tmpString2.getLength());
      }
      len += tmpString2.encode (encoder, true);
      break;

    case PostalAddress_element._TELETEXSTRING:
      Asn1T61String tmpString3 = (Asn1T61String)getElement();
      if (tmpString3.getLength() < 1 || tmpString3.getLength() > 32768){
        throw new Asn1ConsVioException ("teletexString.getLength()", tmpString3.getLength());
      }
      len += tmpString3.encode (encoder, true);
      break;

    case PostalAddress_element._UNIVERSALSTRING:
      Asn1UniversalString tmpString4 = (Asn1UniversalString)getElement();
      if (tmpString4.getLength() < 1 || tmpString4.getLength() > 32768){
        throw new Asn1ConsVioException ("universalString.getLength()", tmpString4.getLength());
      }
      len += tmpString4.encode (encoder, true);
      break;

    case PostalAddress_element._BMPSTRING:
      Asn1BMPString tmpString5 = (Asn1BMPString)getElement();
      if (tmpString5.getLength() < 1 || tmpString5.getLength() > 32768){
        throw new Asn1ConsVioException ("bmpString.getLength()", tmpString5.getLength());
      }
      len += tmpString5.encode (encoder, true);
      break;

    // A choiceID outside 1 to 5 throws before anything is written.
    default:
      throw new Asn1InvalidChoiceOptionException();
    }

    return len + 0;
  }

  /**
   * Returns the field name for the selected alternative, or UNDEFINED when choiceID is none of the
   * five.
   */
  public String getElemName() {
    switch (choiceID){
    case PostalAddress_element._UTF8STRING:
      return "utf8String";

    case PostalAddress_element._PRINTABLESTRING:
      return "printableString";

    case PostalAddress_element._TELETEXSTRING:
      return "teletexString";

    case PostalAddress_element._UNIVERSALSTRING:
      return "universalString";

    case PostalAddress_element._BMPSTRING:
      return "bmpString";
    }

    return "UNDEFINED";
  }

  /**
   * elmtType should be one of the constants below; nothing is checked here, and the pairing
   * matters only once encode casts the element.
   */
  public PostalAddress_element( byte elmtType, Asn1Type tmpElmt ) {
    setElement (elmtType, tmpElmt);
  }

  public void set_utf8String( Asn1UTF8String tmpElmt ) {
    setElement (1, tmpElmt);
  }

  public void set_printableString( Asn1PrintableString tmpElmt ) {
    setElement (2, tmpElmt);
  }

  public void set_teletexString( Asn1T61String tmpElmt ) {
    setElement (3, tmpElmt);
  }

  public void set_universalString( Asn1UniversalString tmpElmt ) {
    setElement (4, tmpElmt);
  }

  public void set_bmpString( Asn1BMPString tmpElmt ) {
    setElement (5, tmpElmt);
  }

  /**
   * Choice indexes used by the setters, encode and getElemName; decode passes the same numbers as
   * literals.
   */
  public static final byte _UTF8STRING = 1;
  public static final byte _PRINTABLESTRING = 2;
  public static final byte _TELETEXSTRING = 3;
  public static final byte _UNIVERSALSTRING = 4;
  public static final byte _BMPSTRING = 5;
}
