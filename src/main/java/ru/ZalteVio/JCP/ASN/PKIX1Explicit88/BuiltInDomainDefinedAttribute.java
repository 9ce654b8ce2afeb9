/*
 * Decodes and encodes an ASN.1 SEQUENCE of two PrintableStrings, type then value. Both are
 * required, and each must hold 1 to 32768 characters. decode reads the fields in order within the
 * contents bounds. encode writes them backwards into a ReverseEncoder and adds up the byte counts,
 * with the SEQUENCE header added only when explicit is set. The length rule runs on both paths, so
 * an object built through a constructor is checked only when it is encoded.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class BuiltInDomainDefinedAttribute
  extends Asn1Type
{
  public Asn1PrintableString type;
  public Asn1PrintableString value;
  
  public BuiltInDomainDefinedAttribute() {}
  
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    if (explicit) {
      implicitLength = matchTag(decoder, Asn1Tag.SEQUENCE);
    }
    init();
    ContentBounds bounds = new ContentBounds(decoder, implicitLength);
    IntHolder elemLen = new IntHolder();
    // The field must be a primitive universal tag 19 (PrintableString). If the contents end first
    // or another tag comes first, the required field counts as missing, and elemLen receives the
    // element's content length.
    if (!bounds.decodeNext((short)0, (short)0, 19, elemLen, false)) {
      throw new Asn1MissingRequiredException(decoder);
    }
    this.type = new Asn1PrintableString();
    this.type.decode(decoder, true, elemLen.value);
    // The range check runs after the string is fully decoded, so an empty string (length 0) is
    // rejected here.
    if ((this.type.getLength() < 1) || (this.type.getLength() > 32768)) {
      throw new Asn1ConsVioException("type.getLength()", this.type.getLength());
    }
    if (!bounds.decodeNext((short)0, (short)0, 19, elemLen, false)) {
      throw new Asn1MissingRequiredException(decoder);
    }
    this.value = new Asn1PrintableString();
    this.value.decode(decoder, true, elemLen.value);
    if ((this.value.getLength() < 1) || (this.value.getLength() > 32768)) {
      throw new Asn1ConsVioException("value.getLength()", this.value.getLength());
    }
    // A third PrintableString left inside the bounds is reported as an order error, but trailing
    // elements with other tags are not rejected.
    if ((!bounds.atEnd()) && (decoder.peekTag().matches(19, (short)0))) {
      throw new Asn1SeqOrderException();
    }
  }
  
  @Override
  public int encode(ReverseEncoder encoder, boolean explicit)
    throws Asn1Exception
  {
    int i = 0;
    // value is checked and written first because the reverse encoder builds output from the end,
    // so the final byte order is type then value. A null field fails with a NullPointerException
    // here.
    if ((this.value.getLength() < 1) || (this.value.getLength() > 32768)) {
      throw new Asn1ConsVioException("value.getLength()", this.value.getLength());
    }
    i += this.value.encode(encoder, true);
    if ((this.type.getLength() < 1) || (this.type.getLength() > 32768)) {
      throw new Asn1ConsVioException("type.getLength()", this.type.getLength());
    }
    i += this.type.encode(encoder, true);
    if (explicit) {
      // The header length covers both fields. For example, fields of 5 and 7 bytes give i = 12,
      // and the header is written for 12.
      i += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, i);
    }
    return i;
  }
  
  public void init()
  {
    // Clearing both fields at the start of decode means that, if decode fails, no value from an
    // earlier decode is left behind.
    this.type = null;
    this.value = null;
  }
  
  public BuiltInDomainDefinedAttribute(Asn1PrintableString type, Asn1PrintableString value)
  {
    this.type = type;
    this.value = value;
  }
  
  public BuiltInDomainDefinedAttribute(String type, String value)
  {
    this.type = new Asn1PrintableString(type);
    this.value = new Asn1PrintableString(value);
  }
}
