/*
 * Decodes and encodes a SEQUENCE whose required first field is a Gost28147_89_ParamSet object
 * identifier, followed by optional unknown extension components. decode reads the identifier, then
 * gathers any remaining components into an open extension. encode writes the extension first and
 * the identifier second, as ReverseEncoder builds the output from the end.
 */
package ru.ZalteVio.JCP.ASN.Gost28147_89_EncryptionSyntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class Gost28147_89_BlobParameters extends Asn1Type
{
  public void init()
  {
    encryptionParamSet = null;
    extElem1 = null; // Initialize to null object
  }

  public Gost28147_89_BlobParameters()
  {
  }

  public Gost28147_89_BlobParameters(Gost28147_89_ParamSet encryptionParamSet)
  {
    this.encryptionParamSet = encryptionParamSet;
  }

  public Gost28147_89_BlobParameters(int[] encryptionParamSet)
  {
    this.encryptionParamSet = new Gost28147_89_ParamSet(encryptionParamSet);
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

    // The parameter set must appear as a universal object identifier (tag 6); without it decoding
    // fails with a missing-required error.
    if (bounds.decodeNext((short) 0, (short) 0, 6, elemLen, false))
    {
      encryptionParamSet = new Gost28147_89_ParamSet();
      encryptionParamSet.decode(decoder, true, elemLen.value);
    }
    else
      throw new Asn1MissingRequiredException(decoder);

// Test for end of sequence/set
    if (!bounds.atEnd())
    {
      Asn1Tag nextTag = decoder.peekTag();
      // A second object identifier right after the first is treated as a misordered field;
      // anything else is kept as extension data.
      if (nextTag.matches(6, (short) 0))
        throw new Asn1SeqOrderException();

      // Remaining components are kept as opaque extension data until the sequence ends. When none
      // remain, extElem1 stays null and encode writes no extension.
      extElem1 = new Asn1OpenExt();
      while (!bounds.atEnd())
        extElem1.decodeComponent(decoder);
    }
    else
      extElem1 = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean implicit)
      throws Asn1Exception
  {
    int tlen, aLen = 0;

    if (extElem1 != null)
    {
      aLen += extElem1.encode(encoder, false);
    }
    tlen = encryptionParamSet.encode(encoder, true);
    aLen += tlen;

    if (implicit == true)
      aLen += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, aLen);

    return aLen;
  }

  public Gost28147_89_ParamSet encryptionParamSet;
  public Asn1OpenExt
  extElem1;
}
