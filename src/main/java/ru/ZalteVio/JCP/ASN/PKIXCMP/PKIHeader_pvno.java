/*
 * Wraps a plain ASN.1 INTEGER holding the header's version number and passes decode and encode
 * straight to Asn1Integer.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class PKIHeader_pvno extends Asn1Integer {
   public PKIHeader_pvno() {
   }

   public PKIHeader_pvno(long _lngval) {
      super(_lngval);
   }

   public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      super.decode(buffer, explicit, implicitLength);
   }

   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      return super.encode(buffer, explicit);
   }

   /**
    * This is a named value only; decode accepts any integer and never compares it with this
    * constant.
    */
   public static final int ietf_version2 = 1;
}
