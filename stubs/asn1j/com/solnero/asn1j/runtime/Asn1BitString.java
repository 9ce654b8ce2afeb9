// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): BIT STRING: numbits bits, first bit in the high bit of value[0].
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.Arrays;

public class Asn1BitString extends Asn1Type {
   public static final Asn1Tag TAG = new Asn1Tag (3, Asn1Tag.UNIV, Asn1Tag.PRIM);

   public int numbits;
   public byte[] value;

   public Asn1BitString () { value = new byte[0]; }

   public Asn1BitString (int numbits, byte[] value) {
      this.numbits = numbits;
      this.value = value;
   }

   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      int length = explicit ? matchTag (decoder, TAG) : implicitLength;
      byte[] bytes = readContents (decoder, length);
      if (bytes.length == 0 || bytes[0] < 0 || bytes[0] > 7 || (bytes.length == 1 && bytes[0] != 0))
         throw new Asn1InvalidLengthException ();
      numbits = (bytes.length - 1) * 8 - bytes[0];
      value = Arrays.copyOfRange (bytes, 1, bytes.length);
   }

   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      int nbytes = (numbits + 7) / 8;
      encoder.writeBytes (Arrays.copyOf (value, nbytes));
      encoder.writeByte ((byte) (nbytes * 8 - numbits));
      int length = nbytes + 1;
      return explicit ? length + encoder.writeTagAndLength (TAG, length) : length;
   }
}
