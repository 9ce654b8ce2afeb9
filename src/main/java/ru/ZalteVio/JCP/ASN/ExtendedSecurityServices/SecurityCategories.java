/*
 * Holds a set of 1 to 64 SecurityCategory entries under the universal SET tag. decode collects
 * entries into a list until the content is used up, then copies them into elements and checks the
 * count. encode checks the same count, encodes each entry on its own, sorts the encodings and
 * writes them so they come out in ascending order.
 */
package ru.ZalteVio.JCP.ASN.ExtendedSecurityServices;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class SecurityCategories extends Asn1Type
{
  public SecurityCategory elements[];

  public SecurityCategories()
  {
    elements = null;
  }

  public SecurityCategories(int size1)
  {
    elements = new ru.ZalteVio.JCP.ASN.ExtendedSecurityServices.SecurityCategory[size1];
  }

  public SecurityCategories(ru.ZalteVio.JCP.ASN.ExtendedSecurityServices.SecurityCategory value[])
  {
    elements = value;
  }

  @Override
  public void decode(TagDecoder decoder, boolean implicit, int tlen)
      throws Asn1Exception, IOException
  {
    if (implicit)
      tlen = matchTag(decoder, Asn1Tag.SET);

    java.util.LinkedList tmpValues = new java.util.LinkedList();
    int startPos = decoder.position;
    new Asn1Tag();
    // For a definite length the loop stops once the bytes read since startPos reach tlen; for
    // indefinite length it stops at the end-of-contents tag.
    while (true)
    {
      boolean atEnd;
      if (tlen == INDEFINITE_LENGTH)
      {
        atEnd = decoder.matchTag((short) 0, (short) 0, 0, null, null);
        if (atEnd)
          decoder.resetToMark();
      }
      else
        atEnd = decoder.position - startPos >= tlen;
      if (atEnd)
        break;
      ru.ZalteVio.JCP.ASN.ExtendedSecurityServices.SecurityCategory tmp = new ru.ZalteVio.JCP.ASN.ExtendedSecurityServices.SecurityCategory();
      tmp.decode(decoder, true, 0);
      tmpValues.add(tmp);
    }
    elements = new ru.ZalteVio.JCP.ASN.ExtendedSecurityServices.SecurityCategory[tmpValues.size()];
    tmpValues.toArray(elements);


    // The size rule is checked only after decoding, so a set of 65 entries is fully read before
    // being rejected, and an empty set also fails here.
    if ((this.elements.length < 1) || (this.elements.length > 64))
      throw new Asn1ConsVioException("elements.length", this.elements.length);
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean implicit)
      throws Asn1Exception
  {
    int tlen, aLen = 0;

    if ((this.elements.length < 1) || (this.elements.length > 64))
      throw new Asn1ConsVioException("elements.length", this.elements.length);

    // SET OF encoding
    ReverseEncoder revEncoder = new ReverseEncoder();

    Asn1OctetString encValues[] = new Asn1OctetString[this.elements.length];

    for (int i = this.elements.length - 1; i >= 0; i--)
    {
      aLen += this.elements[i].encode(revEncoder, true);
      // Each entry goes into the scratch encoder alone, so toByteArray yields just that entry's
      // bytes, and resetPosition clears it for the next one.
      encValues[i] = new Asn1OctetString(revEncoder.toByteArray());
      revEncoder.resetPosition();
    }

    java.util.Arrays.sort(encValues);

    // Writing the sorted array from last to first into the reverse encoder leaves the smallest
    // encoding first in the output. aLen already holds the total content length, so the counts
    // returned here are not needed.
    for (int i = this.elements.length - 1; i >= 0; i--)
      tlen = encValues[i].encode(encoder, false);

    if (implicit == true)
      aLen += encoder.writeTagAndLength(Asn1Tag.SET, aLen);

    return aLen;
  }
}
