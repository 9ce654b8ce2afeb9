/*
 * Holds a status code as a plain ASN.1 INTEGER, delegates decode and encode to Asn1Integer, and
 * names the codes 0 to 6 as constants.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class PKIStatus extends Asn1Integer {

   public PKIStatus() {
   }

   public PKIStatus(long _lngval) {
      super(_lngval);
   }

   public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      super.decode(buffer, explicit, implicitLength);
   }

   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      return super.encode(buffer, explicit);
   }

   /**
    * The named codes run from 0 through 6. Decode does not check the value against this range, so
    * any other integer is kept as read.
    */
   public static final int granted = 0;
   public static final int grantedWithMods = 1;
   public static final int rejection = 2;
   public static final int waiting = 3;
   public static final int revocationWarning = 4;
   public static final int revocationNotification = 5;
   public static final int keyUpdateWarning = 6;
}
