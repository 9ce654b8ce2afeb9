// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): BOOLEAN.
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1Boolean extends Asn1Type {
   public static final Asn1Tag TAG = new Asn1Tag (1, Asn1Tag.UNIV, Asn1Tag.PRIM);

   public boolean value;

   public Asn1Boolean () {}

   public Asn1Boolean (boolean value) { this.value = value; }

   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      int length = explicit ? matchTag (decoder, TAG) : implicitLength;
      if (length != 1) throw new Asn1InvalidLengthException ();
      value = decoder.readByte () != 0;
   }

   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      encoder.writeByte ((byte) (value ? 0xFF : 0));
      return explicit ? 1 + encoder.writeTagAndLength (TAG, 1) : 1;
   }
}
