// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): ENUMERATED held in an int.
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1Enumerated extends Asn1Type {
   public static final Asn1Tag TAG = new Asn1Tag (10, Asn1Tag.UNIV, Asn1Tag.PRIM);

   public int value;

   public Asn1Enumerated () {}

   public Asn1Enumerated (int value) { this.value = value; }

   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      int length = explicit ? matchTag (decoder, TAG) : implicitLength;
      long v = Asn1Integer.decodeValue (decoder, length, TAG);
      if (v != (int) v) throw new Asn1InvalidEnumException (v);
      value = (int) v;
   }

   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      int length = encoder.writeLongValue (value);
      return explicit ? length + encoder.writeTagAndLength (TAG, length) : length;
   }
}
