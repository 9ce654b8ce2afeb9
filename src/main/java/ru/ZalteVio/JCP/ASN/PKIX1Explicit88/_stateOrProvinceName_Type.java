/*
 * Holds one of seven ASN.1 character-string alternatives for a state or province name. On decode
 * it picks the alternative from the universal tag that comes next; on encode it picks it from the
 * stored choice id. Decoding peeks at the tag and reads its length, rewinds the decoder to its
 * mark, and lets the matching string type decode itself before its length is checked. Encoding
 * checks the same length bound and then delegates. The id given to setElement is what decode,
 * encode and getElemName all share.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1CharString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class _stateOrProvinceName_Type extends Asn1Choice {
  /**
   * These are the choice ids passed to setElement. encode and getElemName switch on them, and any
   * other value falls to their default branches.
   */
  public static final byte _UTF8STRING = 1;
  public static final byte _NUMERICSTRING = 2;
  public static final byte _PRINTABLESTRING = 3;
  public static final byte _TELETEXSTRING = 4;
  public static final byte _IA5STRING = 5;
  public static final byte _UNIVERSALSTRING = 6;
  public static final byte _BMPSTRING = 7;

  /** Конструктор без аргументов */
  public _stateOrProvinceName_Type () {
  }

  @Override
  public void decode(TagDecoder dec, boolean implicit, int len)
  throws Asn1Exception, IOException
  {
  // The tag is only peeked here. Its length is read so it can be handed to the chosen string's
  // decode.
  Asn1Tag tag = dec.peekTag();
  int tlen = dec.readLength(tag);

    // The tag numbers are ASN.1 universal tags: 12 UTF8String, 18 NumericString, 19
    // PrintableString, 20 TeletexString, 22 IA5String, 28 UniversalString and 30 BMPString. A tag
    // matching none of them reaches the final else and raises Asn1InvalidChoiceOptionException.
    if (tag.matches (12, (short) 0)) {
      // Returning the decoder to its mark lets the chosen string's decode start from the saved
      // position.
      dec.resetToMark();
      Asn1CharString utf8String = new Asn1UTF8String ();
      // The new object is registered first because the next line decodes through the inherited
      // element reference.
      setElement (_UTF8STRING, utf8String);
      element.decode (dec, true, tlen);
      // The bound is inclusive, so a length from 0 to 32768 passes. For example, a 32768-character
      // value is accepted, while a 32769-character one throws Asn1ConsVioException once decoding
      // has finished.
      if (utf8String.getLength () < 0 || utf8String.getLength () > 32768)
        throw new Asn1ConsVioException ("utf8String.getLength()", utf8String.getLength ());
    }
    else if (tag.matches (18, (short) 0)) {
      dec.resetToMark();
      Asn1CharString numericString = new Asn1NumericString ();
      setElement (_NUMERICSTRING, numericString);
      element.decode (dec, true, tlen);
      if (numericString.getLength () < 0 || numericString.getLength () > 32768)
        throw new Asn1ConsVioException ("numericString.getLength()", numericString.getLength ());
    }
    else if (tag.matches (19, (short) 0)) {
      dec.resetToMark();
      Asn1CharString printableString = new Asn1PrintableString ();
      setElement (_PRINTABLESTRING, printableString);
      element.decode (dec, true, tlen);
      if (printableString.getLength () < 0 || printableString.getLength () > 32768)
        throw new Asn1ConsVioException ("printableString.getLength()", printableString.getLength ());
    }
    else if (tag.matches (20, (short) 0)) {
      dec.resetToMark();
      Asn1CharString teletexString = new Asn1T61String ();
      setElement (_TELETEXSTRING, teletexString);
      element.decode (dec, true, tlen);
      if (teletexString.getLength () < 0 || teletexString.getLength () > 32768)
        throw new Asn1ConsVioException ("teletexString.getLength()", teletexString.getLength ());
    }
    else if (tag.matches (22, (short) 0)) {
      dec.resetToMark();
      Asn1CharString ia5String = new Asn1IA5String ();
      setElement (_IA5STRING, ia5String);
      element.decode (dec, true, tlen);
      if (ia5String.getLength () < 0 || ia5String.getLength () > 32768)
        throw new Asn1ConsVioException ("ia5String.getLength()", ia5String.getLength ());
    }
    else if (tag.matches (28, (short) 0)) {
      dec.resetToMark();
      Asn1UniversalString universalString = new Asn1UniversalString ();
      setElement (_UNIVERSALSTRING, universalString);
      element.decode (dec, true, tlen);
      // Unlike the other branches, this check reads the length of the value array directly,
      // whereas encode uses getLength for the same alternative.
      if (universalString.value.length < 0 || universalString.value.length > 32768)
        throw new Asn1ConsVioException ("universalString.getLength()", universalString.value.length);
    }
    else if (tag.matches (30, (short) 0)) {
      dec.resetToMark();
      Asn1CharString bmpString = new Asn1BMPString ();
      setElement (_BMPSTRING, bmpString);
      element.decode (dec, true, tlen);
      if (bmpString.getLength () < 0 || bmpString.getLength () > 32768)
        throw new Asn1ConsVioException ("bmpString.getLength()", bmpString.getLength ());
    }
    else
      throw new Asn1InvalidChoiceOptionException (dec, tag);
  }

  /**
   * Returns the byte count reported by the selected alternative's own encode.
   */
  @Override
  public int encode(ReverseEncoder enc, boolean implicit) throws Asn1Exception
  {
  int totalLength = 0;
    // Each branch casts the stored element to the class its id implies. A value of another class
    // stored under that id therefore makes the cast throw ClassCastException.
    switch (choiceID) {
    case _UTF8STRING:
      Asn1UTF8String utf8String = (Asn1UTF8String) getElement ();
      // The same inclusive 0 to 32768 bound as in decode is checked before the alternative's
      // encode is called, so an over-long value throws before this method writes anything.
      if (utf8String.getLength () < 0 || utf8String.getLength () > 32768)
        throw new Asn1ConsVioException ("utf8String.getLength()", utf8String.getLength ());
      // The alternative is always encoded with true, whatever the implicit argument holds, and its
      // returned length becomes the result.
      totalLength += utf8String.encode (enc, true);
      break;

    case _NUMERICSTRING:
      Asn1NumericString numericString = (Asn1NumericString) getElement ();
      if (numericString.getLength () < 0 || numericString.getLength () > 32768)
        throw new Asn1ConsVioException ("numericString.getLength()", numericString.getLength ());
      totalLength += numericString.encode (enc, true);
      break;

    case _PRINTABLESTRING:
      Asn1PrintableString printableString = (Asn1PrintableString) getElement ();
      if (printableString.getLength () < 0 || printableString.getLength () > 32768)
        throw new Asn1ConsVioException ("printableString.getLength()", printableString.getLength ());
      totalLength += printableString.encode (enc, true);
      break;

    case _TELETEXSTRING:
      Asn1T61String teletexString = (Asn1T61String) getElement ();
      if (teletexString.getLength () < 0 || teletexString.getLength () > 32768)
        throw new Asn1ConsVioException ("teletexString.getLength()", teletexString.getLength ());
      totalLength += teletexString.encode (enc, true);
      break;

    case _IA5STRING:
      Asn1IA5String ia5String = (Asn1IA5String) getElement ();
      if (ia5String.getLength () < 0 || ia5String.getLength () > 32768)
        throw new Asn1ConsVioException ("ia5String.getLength()", ia5String.getLength ());
      totalLength += ia5String.encode (enc, true);
      break;

    case _UNIVERSALSTRING:
      Asn1UniversalString universalString = (Asn1UniversalString) getElement ();
      if (universalString.getLength () < 0 || universalString.getLength () > 32768)
        throw new Asn1ConsVioException ("universalString.getLength()", universalString.getLength ());
      totalLength += universalString.encode (enc, true);
      break;

    case _BMPSTRING:
      Asn1BMPString bmpString = (Asn1BMPString) getElement ();
      if (bmpString.getLength () < 0 || bmpString.getLength () > 32768)
        throw new Asn1ConsVioException ("bmpString.getLength()", bmpString.getLength ());
      totalLength += bmpString.encode (enc, true);
      break;

    default:
      // This is reached when the stored id is none of the seven alternatives, for example after
      // the two-argument constructor received 0 or 8.
      throw new Asn1InvalidChoiceOptionException ();
    }
    return totalLength + 0;
  }

  @Override
  public String getElemName () {
    // Maps the stored id to the alternative's field name, so it reflects whatever the last
    // setElement call selected.
    switch (choiceID) {
    case _UTF8STRING: return "utf8String";
    case _NUMERICSTRING: return "numericString";
    case _PRINTABLESTRING: return "printableString";
    case _TELETEXSTRING: return "teletexString";
    case _IA5STRING: return "ia5String";
    case _UNIVERSALSTRING: return "universalString";
    case _BMPSTRING: return "bmpString";
    default: return "UNDEFINED";
    }
  }

  // Установки для выбранного альтернативного элемента
  public void set_bmpString (Asn1BMPString bmpString) {
  // Each setter selects its alternative by a fixed id, so the argument's class always matches the
  // cast that encode makes for that id.
  setElement (_BMPSTRING, bmpString);
  }

  public void set_ia5String (Asn1IA5String ia5String) {
  setElement (_IA5STRING, ia5String);
  }

  public void set_numericString (Asn1NumericString numericString) {
  setElement (_NUMERICSTRING, numericString);
  }

  public void set_printableString (Asn1PrintableString printableString) {
  setElement (_PRINTABLESTRING, printableString);
  }

  public void set_teletexString (Asn1T61String teletexString) {
  setElement (_TELETEXSTRING, teletexString);
  }

  public void set_universalString (Asn1UniversalString universalString) {
  setElement (_UNIVERSALSTRING, universalString);
  }

  public void set_utf8String (Asn1UTF8String utf8String) {
  setElement (_UTF8STRING, utf8String);
  }

  /** Конструктор с параметрами */
  public _stateOrProvinceName_Type (byte i, Asn1Type val) {
  setElement (i, val);
  }
}
