// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): INTEGER held in a long.
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1Integer extends Asn1Type {
   public static final Asn1Tag TAG = new Asn1Tag (2, Asn1Tag.UNIV, Asn1Tag.PRIM);

   public long value;

   public Asn1Integer () {}

   public Asn1Integer (long value) { this.value = value; }

   /** Number of bits needed to hold the value without its sign: 0 for 0, 3 for 5. */
   public static int getBitCount (long value) {
      return 64 - Long.numberOfLeadingZeros (value < 0 ? ~value : value);
   }

   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      int length = explicit ? matchTag (decoder, TAG) : implicitLength;
      value = decodeValue (decoder, length, TAG);
   }

   static long decodeValue (TagDecoder decoder, int length, Asn1Tag tag) throws Asn1Exception, IOException {
      byte[] bytes = readContents (decoder, length);
      if (bytes.length == 0 || bytes.length > 8)
         throw new Asn1InvalidLengthException ();
      long v = bytes[0];
      for (int i = 1; i < bytes.length; i++) v = (v << 8) | (bytes[i] & 0xFF);
      return v;
   }

   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      int length = encoder.writeLongValue (value);
      return explicit ? length + encoder.writeTagAndLength (TAG, length) : length;
   }

   @Override
   public String toString () { return String.valueOf (value); }
}
