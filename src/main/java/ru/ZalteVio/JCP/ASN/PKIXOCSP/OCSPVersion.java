/*
 * An INTEGER version number whose decode and encode pass straight to Asn1Integer with the same
 * tagging flags. The constants give the values 0 for v1 and 1 for v2.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class OCSPVersion extends Asn1Integer
{	
  public OCSPVersion () {}
  
  public OCSPVersion (long value)
  {
    super (value);
  }
  
  public void decode (TagDecoder dec, boolean aTagged, int implTag) throws Asn1Exception, IOException
  {
    super.decode (dec, aTagged, implTag);
  }

  public int encode (ReverseEncoder enc, boolean aTagged) throws Asn1Exception
  {
    return super.encode (enc, aTagged);
  }

  public static final int v1 = 0;
  public static final int v2 = 1;
}
