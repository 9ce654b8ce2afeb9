/*
 * Models a choice between an AllOrFirstTier value under context tag [0] and a _SeqOfGeneralNames
 * list under context tag [1]. decode peeks the next tag to pick the alternative, records it with
 * setElement, and lets that element read its own contents. encode dispatches on the stored
 * choiceID, writes the element and then its tag and length. The setters and the two-argument
 * constructor fill in a choice before encoding.
 */
package ru.ZalteVio.JCP.ASN.ExtendedSecurityServices;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class ReceiptsFrom extends Asn1Choice
{
  public static final byte _ALLORFIRSTTIER=1;
  public static final byte _RECEIPTLIST=2;

  public ReceiptsFrom()
  {
  }

  public ReceiptsFrom(byte choiceID, Asn1Type element)
  {
    setElement(choiceID, element);
  }

  @Override
  public void decode(TagDecoder decoder, boolean implicit, int tagLength)
      throws Asn1Exception, IOException
  {
    Asn1Tag tag = decoder.peekTag();
    // The length is read here, so the chosen element is decoded with implicit false and given this
    // length instead of matching a tag itself.
    int len = decoder.readLength(tag);

    if (tag.matches(0, (short) 128))
    {
      setElement(_ALLORFIRSTTIER, new AllOrFirstTier());
      ((AllOrFirstTier) element).decode(decoder, false, len);
    }
    else if (tag.matches(1, (short) 128))
    {
      setElement(_RECEIPTLIST, new _SeqOfGeneralNames());
      ((_SeqOfGeneralNames) element).decode(decoder, false, len);
    }
    else
    {
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean implicit)
      throws Asn1Exception
  {
    int elemLen = 0;

    switch (choiceID)
    {
    case _ALLORFIRSTTIER:
      elemLen = ((AllOrFirstTier) getElement()).encode(encoder, false);
      // ReverseEncoder writes backwards, so the tag and length written after the body end up in
      // front of it, and the returned count covers both.
      elemLen += encoder.writeTaggedLength((short) 0, 0, elemLen);
      break;
    case _RECEIPTLIST:
      elemLen = ((_SeqOfGeneralNames) getElement()).encode(encoder, false);
      elemLen += encoder.writeTaggedLength((short) 32, 1, elemLen);
      break;
    default:
      throw new Asn1InvalidChoiceOptionException();
    }
    return elemLen;
  }

  @Override
  public String getElemName()
  {
    switch (choiceID)
    {
    case _ALLORFIRSTTIER:
      return "allOrFirstTier";
    case _RECEIPTLIST:
      return "receiptList";
    default:
      return "UNDEFINED";
    }
  }

  public void set_allOrFirstTier(AllOrFirstTier value)
  {
    setElement(_ALLORFIRSTTIER, value);
  }

  public void set_receiptList(_SeqOfGeneralNames value)
  {
    setElement(_RECEIPTLIST, value);
  }
}
