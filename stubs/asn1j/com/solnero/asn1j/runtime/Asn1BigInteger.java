// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): INTEGER of any size.
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.math.BigInteger;

public class Asn1BigInteger extends Asn1Type {
   public BigInteger value;

   public Asn1BigInteger () {}

   public Asn1BigInteger (BigInteger value) { this.value = value; }

   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      int length = explicit ? matchTag (decoder, Asn1Integer.TAG) : implicitLength;
      byte[] bytes = readContents (decoder, length);
      if (bytes.length == 0) throw new Asn1InvalidLengthException ();
      value = new BigInteger (bytes);
   }

   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      return writeContents (encoder, value.toByteArray (), explicit, Asn1Integer.TAG);
   }

   @Override
   public String toString () { return String.valueOf (value); }
}
