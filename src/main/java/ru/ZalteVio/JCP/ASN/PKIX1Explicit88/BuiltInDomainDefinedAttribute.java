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

/**
 * A SEQUENCE of two PrintableStrings, type then value, each 1 to 32768 characters long. Both
 * lengths are checked on decode and again on encode.
 */
public class BuiltInDomainDefinedAttribute
  extends Asn1Type
{
  public Asn1PrintableString type;
  public Asn1PrintableString value;
  
  public BuiltInDomainDefinedAttribute() {}
  
  @Override
  public void decode(TagDecoder paramTagDecoder, boolean paramBoolean, int paramInt)
    throws Asn1Exception, IOException
  {
    if (paramBoolean) {
      paramInt = matchTag(paramTagDecoder, Asn1Tag.SEQUENCE);
    }
    // Both fields are cleared first, so a decode that throws partway leaves nulls rather than
    // values from an earlier decode.
    init();
    ContentBounds localContentBounds = new ContentBounds(paramTagDecoder, paramInt);
    IntHolder localIntHolder = new IntHolder();
    // type must be present with universal tag 19 (PrintableString). If it is absent, decode throws
    // before any field is allocated.
    if (!localContentBounds.decodeNext((short)0, (short)0, 19, localIntHolder, false)) {
      throw new Asn1MissingRequiredException(paramTagDecoder);
    }
    this.type = new Asn1PrintableString();
    this.type.decode(paramTagDecoder, true, localIntHolder.value);
    // The length is checked only after the whole string is decoded, so an oversize string is read
    // in full before it is refused.
    if ((this.type.getLength() < 1) || (this.type.getLength() > 32768)) {
      throw new Asn1ConsVioException("type.getLength()", this.type.getLength());
    }
    if (!localContentBounds.decodeNext((short)0, (short)0, 19, localIntHolder, false)) {
      throw new Asn1MissingRequiredException(paramTagDecoder);
    }
    this.value = new Asn1PrintableString();
    this.value.decode(paramTagDecoder, true, localIntHolder.value);
    if ((this.value.getLength() < 1) || (this.value.getLength() > 32768)) {
      throw new Asn1ConsVioException("value.getLength()", this.value.getLength());
    }
    // A third PrintableString after value is reported as an ordering error instead of being
    // ignored.
    if ((!localContentBounds.atEnd()) && (paramTagDecoder.peekTag().matches(19, (short)0))) {
      throw new Asn1SeqOrderException();
    }
  }
  
  @Override
  public int encode(ReverseEncoder paramReverseEncoder, boolean paramBoolean)
    throws Asn1Exception
  {
    // Fields are written in the reverse of decode order, value before type, so keep both methods
    // mirrored. Each length is checked just before its field is written, so a bad type throws
    // after value has already been emitted.
    int i = 0;
    if ((this.value.getLength() < 1) || (this.value.getLength() > 32768)) {
      throw new Asn1ConsVioException("value.getLength()", this.value.getLength());
    }
    i += this.value.encode(paramReverseEncoder, true);
    if ((this.type.getLength() < 1) || (this.type.getLength() > 32768)) {
      throw new Asn1ConsVioException("type.getLength()", this.type.getLength());
    }
    i += this.type.encode(paramReverseEncoder, true);
    if (paramBoolean) {
      i += paramReverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, i);
    }
    return i;
  }
  
  public void init()
  {
    this.type = null;
    this.value = null;
  }
  
  public BuiltInDomainDefinedAttribute(Asn1PrintableString paramAsn1PrintableString1, Asn1PrintableString paramAsn1PrintableString2)
  {
    this.type = paramAsn1PrintableString1;
    this.value = paramAsn1PrintableString2;
  }
  
  /**
   * The strings are wrapped without length checks, so an empty or oversize string fails only at
   * encode.
   */
  public BuiltInDomainDefinedAttribute(String paramString1, String paramString2)
  {
    this.type = new Asn1PrintableString(paramString1);
    this.value = new Asn1PrintableString(paramString2);
  }
}
