/*
 * Holds an ordered list of GeneralNames values under the universal SEQUENCE tag, with no bound on
 * its length. decode reads entries until the content length is used up or an end-of-contents
 * marker appears. encode writes them from last to first into the reverse encoder so the output
 * keeps array order.
 */
package ru.ZalteVio.JCP.ASN.ExtendedSecurityServices;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames;

public class _SeqOfGeneralNames extends Asn1Type
{
  public GeneralNames elements[];

  public _SeqOfGeneralNames()
  {
    elements = null;
  }

  public _SeqOfGeneralNames(int size1)
  {
    elements = new ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames[size1];
  }

  public _SeqOfGeneralNames(ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames value[])
  {
    elements = value;
  }

  @Override
  public void decode(TagDecoder decoder, boolean implicit, int tlen)
      throws Asn1Exception, IOException
  {
    if (implicit)
      tlen = matchTag(decoder, Asn1Tag.SEQUENCE);

    java.util.LinkedList tmpValues = new java.util.LinkedList();
    int startPos = decoder.position;
    new Asn1Tag();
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

      GeneralNames tmp = new GeneralNames();
      tmp.decode(decoder, true, 0);
      tmpValues.add(tmp);
    }
    // An empty content yields a zero-length array rather than null.
    elements = new GeneralNames[tmpValues.size()];
    tmpValues.toArray(elements);

  }

  @Override
  public int encode(ReverseEncoder encoder, boolean implicit)
      throws Asn1Exception
  {
    int tlen, aLen = 0;

    for (int i = this.elements.length - 1; i >= 0; i--)
    {
      // Each entry writes its own tag, since it is encoded with implicit true; aLen sums them as
      // the content length for the outer tag.
      tlen = this.elements[i].encode(encoder, true);
      aLen += tlen;
    }

    if (implicit == true)
      aLen += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, aLen);

    return aLen;
  }
}
