/*
 * Encodes and decodes a sequence of an object identifier under context tag [0] and an open-type
 * value under constructed context tag [1], both required. decode reads them in that order and
 * throws if either is missing. encode writes value first and type second because ReverseEncoder
 * builds the output from the end backwards.
 */
package ru.ZalteVio.JCP.ASN.ExtendedSecurityServices;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class SecurityCategory extends Asn1Type
{
  /**
   * Clears both fields; decode calls it first so values from an earlier decode do not survive.
   */
  public void init()
  {
    type = null;
    value = null; // Initialize to null object
  }

  public SecurityCategory()
  {
  }

  public SecurityCategory(Asn1ObjectIdentifier type, Asn1OpenType value)
  {
    this.type = type;
    this.value = value;
  }

  public SecurityCategory(int[] type, Asn1OpenType value)
  {
    this.type = new Asn1ObjectIdentifier(type);
    this.value = value;
  }

  @Override
  public void decode(TagDecoder decoder, boolean implicit, int tlen)
      throws Asn1Exception, IOException
  {
    if (implicit)
      tlen = matchTag(decoder, Asn1Tag.SEQUENCE);

    init();
    ContentBounds bounds = new ContentBounds(decoder, tlen);
    IntHolder elemLen = new IntHolder();

    if (bounds.decodeNext((short) 128, (short) 0, 0, elemLen, true))
    {
      type = new Asn1ObjectIdentifier();
      type.decode(decoder, false, elemLen.value);
    }
    else
      throw new Asn1MissingRequiredException(decoder);

    if (bounds.decodeNext((short) 128, (short) 32, 1, elemLen, true))
    {
      value = new Asn1OpenType();
      // The value is decoded with implicit true, so the open type reads the inner tag inside [1]
      // itself.
      value.decode(decoder, true, 0);
    }
    else
      throw new Asn1MissingRequiredException(decoder);

// Test for end of sequence/set
    if (!bounds.atEnd())
    {
      Asn1Tag nextTag = decoder.peekTag();
      // After both fields, a further [0] or [1] tag means a repeated or misordered field and is
      // rejected; any other trailing tag is not read here.
      if ((nextTag.matches(0, (short) 128))
          || (nextTag.matches(1, (short) 128)))
        throw new Asn1SeqOrderException();
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean implicit)
      throws Asn1Exception
  {
    int tlen, aLen = 0;

    tlen = value.encode(encoder, true);
    aLen += tlen;
    // Tag [1] is written with the constructed bit (32) because it wraps a complete inner encoding,
    // while the [0] around the identifier is primitive.
    aLen += encoder.writeTaggedLength((short) 32, 1, tlen);

    tlen = type.encode(encoder, false);
    aLen += tlen;
    aLen += encoder.writeTaggedLength((short) 0, 0, tlen);

    if (implicit == true)
      aLen += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, aLen);

    return aLen;
  }

  public Asn1ObjectIdentifier type;
  public Asn1OpenType value;


}
