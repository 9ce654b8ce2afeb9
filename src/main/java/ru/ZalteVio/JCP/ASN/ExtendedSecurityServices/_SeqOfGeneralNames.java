package ru.ZalteVio.JCP.ASN.ExtendedSecurityServices;

import androidx.compose.material.d_2;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.c_2;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames;

/**
 * SEQUENCE OF GeneralNames with no size bound: decode accepts zero members, and members keep the
 * order they were read in, unlike the sorted SecurityCategories set.
 */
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
  public void decode(a_2 decoder, boolean implicit, int tlen)
      throws Asn1Exception, IOException
  {
    if (implicit)
      tlen = matchTag(decoder, Asn1Tag.A);

    java.util.LinkedList tmpValues = new java.util.LinkedList();
    int startPos = decoder.a;
    new Asn1Tag();
    while (true)
    {
      boolean atEnd;
      // Same -9999 handling as in SecurityCategories: the end comes from a stream check instead of
      // the byte count.
      if (tlen == -9999)
      {
        atEnd = d_2.f(decoder, (short) 0, (short) 0, 0, null);
        if (atEnd)
          decoder.W();
      }
      else
        atEnd = decoder.a - startPos >= tlen;
      if (atEnd)
        break;

      GeneralNames tmp = new GeneralNames();
      tmp.decode(decoder, true, 0);
      tmpValues.add(tmp);
    }
    elements = new GeneralNames[tmpValues.size()];
    tmpValues.toArray(elements);

  }

  @Override
  public int encode(c_2 encoder, boolean implicit)
      throws Asn1Exception
  {
    int tlen, aLen = 0;

    // Members are written last to first; elements must be non-null.
    for (int i = this.elements.length - 1; i >= 0; i--)
    {
      tlen = this.elements[i].encode(encoder, true);
      aLen += tlen;
    }

    if (implicit == true)
      aLen += encoder.U(Asn1Tag.A, aLen);

    return aLen;
  }
}
