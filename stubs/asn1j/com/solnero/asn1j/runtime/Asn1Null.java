// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): NULL.
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1Null extends Asn1Type {
   public static final Asn1Tag TAG = new Asn1Tag (5, Asn1Tag.UNIV, Asn1Tag.PRIM);

   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      int length = explicit ? matchTag (decoder, TAG) : implicitLength;
      if (length != 0) throw new Asn1InvalidLengthException ();
   }

   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      return explicit ? encoder.writeTagAndLength (TAG, 0) : 0;
   }
}
