// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): OBJECT IDENTIFIER held as its arcs.
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1ObjectIdentifier extends Asn1Type {
   public static final Asn1Tag TAG = new Asn1Tag (6, Asn1Tag.UNIV, Asn1Tag.PRIM);

   public int[] value;

   public Asn1ObjectIdentifier () {}

   public Asn1ObjectIdentifier (int[] value) { this.value = value; }

   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      int length = explicit ? matchTag (decoder, TAG) : implicitLength;
      byte[] bytes = readContents (decoder, length);
      if (bytes.length == 0 || (bytes[bytes.length - 1] & 0x80) != 0)
         throw new Asn1InvalidObjectIDException ();
      int[] arcs = new int[bytes.length + 1];
      int count = 0;
      long arc = 0;
      for (byte b : bytes) {
         arc = (arc << 7) | (b & 0x7F);
         if (arc > Integer.MAX_VALUE) throw new Asn1InvalidObjectIDException ();
         if ((b & 0x80) == 0) {
            if (count == 0) {
               int first = arc < 80 ? (int) arc / 40 : 2;
               arcs[count++] = first;
               arcs[count++] = (int) arc - first * 40;
            }
            else arcs[count++] = (int) arc;
            arc = 0;
         }
      }
      value = java.util.Arrays.copyOf (arcs, count);
   }

   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      if (value == null || value.length < 2 || value[0] < 0 || value[0] > 2 || value[1] < 0
          || (value[0] < 2 && value[1] > 39) || value[1] > Integer.MAX_VALUE - 80)
         throw new Asn1InvalidObjectIDException ();
      int length = 0;
      for (int i = value.length - 1; i >= 2; i--) {
         if (value[i] < 0) throw new Asn1InvalidObjectIDException ();
         length += encoder.writeBase128 (value[i]);
      }
      length += encoder.writeBase128 (value[0] * 40 + value[1]);
      return explicit ? length + encoder.writeTagAndLength (TAG, length) : length;
   }

   @Override
   public boolean equals (Object other) {
      return other instanceof Asn1ObjectIdentifier
         && java.util.Arrays.equals (value, ((Asn1ObjectIdentifier) other).value);
   }

   @Override
   public int hashCode () { return java.util.Arrays.hashCode (value); }

   @Override
   public String toString () {
      StringBuilder sb = new StringBuilder ();
      for (int arc : value) sb.append (sb.length () == 0 ? "" : ".").append (arc);
      return sb.toString ();
   }
}
