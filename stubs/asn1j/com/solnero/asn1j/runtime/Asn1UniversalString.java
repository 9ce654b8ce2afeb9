// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): UniversalString, four bytes (a code point) a character.
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1UniversalString extends Asn1Type {
   public static final Asn1Tag TAG = new Asn1Tag (28, Asn1Tag.UNIV, Asn1Tag.PRIM);

   public int[] value;

   public Asn1UniversalString () { value = new int[0]; }

   public Asn1UniversalString (String text) { value = text.codePoints ().toArray (); }

   public int getLength () { return value.length; }

   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      int length = explicit ? matchTag (decoder, TAG) : implicitLength;
      byte[] bytes = readContents (decoder, length);
      if (bytes.length % 4 != 0) throw new Asn1InvalidLengthException ();
      value = new int[bytes.length / 4];
      for (int i = 0; i < value.length; i++)
         for (int j = 0; j < 4; j++) value[i] = (value[i] << 8) | (bytes[i * 4 + j] & 0xFF);
   }

   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      byte[] bytes = new byte[value.length * 4];
      for (int i = 0; i < value.length; i++)
         for (int j = 0; j < 4; j++) bytes[i * 4 + j] = (byte) (value[i] >>> (24 - 8 * j));
      return writeContents (encoder, bytes, explicit, TAG);
   }

   @Override
   public String toString () { return new String (value, 0, value.length); }
}
