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

/**
 * A CHOICE wrapped in explicit application-class tag 1 (class 64, constructed bit 32). Option 1
 * holds a NumericString and option 2 a PrintableString.
 */
public class CountryName
  extends Asn1Choice
{
  public static final Asn1Tag TAG = new Asn1Tag(1, (short)64, (short)32);
  public static final byte _X121_DCC_CODE = 1;
  public static final byte _ISO_3166_ALPHA2_CODE = 2;
  
  public CountryName() {}
  
  @Override
  public void decode(TagDecoder paramTagDecoder, boolean paramBoolean, int paramInt)
    throws Asn1Exception, IOException
  {
    if (paramBoolean) {
      // The outer tag is checked but its result is discarded. paramInt is then taken from the
      // inner option's tag.
      matchTag(paramTagDecoder, TAG);
    }
    Asn1Tag localAsn1Tag = paramTagDecoder.peekTag();
    paramInt = paramTagDecoder.readLength(localAsn1Tag);
    // The choice is made on the inner universal tag: 18 selects NumericString and 19 selects
    // PrintableString. Any other tag throws.
    if (localAsn1Tag.matches(18, (short)0))
    {
      paramTagDecoder.resetToMark();
      Asn1CharString localAsn1CharString = new Asn1NumericString();
      // The element is set before it is decoded, so if decode throws, the choice already holds the
      // new element.
      setElement((byte)1, localAsn1CharString);
      this.element.decode(paramTagDecoder, true, paramInt);
      if (localAsn1CharString.getLength() != 3) {
        throw new Asn1ConsVioException("x121_dcc_code.getLength()", localAsn1CharString.getLength());
      }
    }
    else if (localAsn1Tag.matches(19, (short)0))
    {
      paramTagDecoder.resetToMark();
      Asn1CharString localAsn1CharString = new Asn1PrintableString();
      setElement((byte)2, localAsn1CharString);
      this.element.decode(paramTagDecoder, true, paramInt);
      if (localAsn1CharString.getLength() != 2) {
        throw new Asn1ConsVioException("iso_3166_alpha2_code.getLength()", localAsn1CharString.getLength());
      }
    }
    else
    {
      throw new Asn1InvalidChoiceOptionException(paramTagDecoder, localAsn1Tag);
    }
  }
  
  @Override
  public int encode(ReverseEncoder paramReverseEncoder, boolean paramBoolean)
    throws Asn1Exception
  {
    int i;
    // choiceID picks the cast below. An element whose string type does not match its ID fails with
    // ClassCastException.
    switch (this.choiceID)
    {
    case 2: 
      Asn1PrintableString localAsn1PrintableString = (Asn1PrintableString)getElement();
      if (localAsn1PrintableString.getLength() != 2) {
        throw new Asn1ConsVioException("iso_3166_alpha2_code.getLength()", localAsn1PrintableString.getLength());
      }
      i = 0 + localAsn1PrintableString.encode(paramReverseEncoder, true);
      break;
    case 1: 
      Asn1NumericString localAsn1NumericString = (Asn1NumericString)getElement();
      if (localAsn1NumericString.getLength() != 3) {
        throw new Asn1ConsVioException("x121_dcc_code.getLength()", localAsn1NumericString.getLength());
      }
      i = 0 + localAsn1NumericString.encode(paramReverseEncoder, true);
      break;
    default: 
      throw new Asn1InvalidChoiceOptionException();
    }
    // The explicit wrapper goes around the inner string's own tagged encoding, and only when
    // paramBoolean is set.
    if (paramBoolean) {
      i += paramReverseEncoder.writeTagAndLength(TAG, i);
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
    // This is returned when no option, or an unknown ID, is set.
    return "UNDEFINED";
  }
  
  public void set_iso_3166_alpha2_code(Asn1PrintableString paramAsn1PrintableString)
  {
    setElement((byte)2, paramAsn1PrintableString);
  }
  
  public void set_x121_dcc_code(Asn1NumericString paramAsn1NumericString)
  {
    setElement((byte)1, paramAsn1NumericString);
  }
  
  /**
   * paramByte must be 1 or 2 and must match the element's type, because encode casts by ID.
   */
  public CountryName(byte paramByte, Asn1Type paramAsn1Type)
  {
    setElement(paramByte, paramAsn1Type);
  }
}
