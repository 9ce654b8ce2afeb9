// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): base of the character string types, held as a String.
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class Asn1CharString extends Asn1Type {
   public String value;
   private final Asn1Tag tag;
   private final Charset charset;

   protected Asn1CharString (String value, int tagNumber, Charset charset) {
      this.value = value;
      this.tag = new Asn1Tag (tagNumber, Asn1Tag.UNIV, Asn1Tag.PRIM);
      this.charset = charset;
   }

   protected Asn1CharString (String value, int tagNumber) {
      this (value, tagNumber, StandardCharsets.ISO_8859_1);
   }

   public int getLength () { return value.length (); }

   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      int length = explicit ? matchTag (decoder, tag) : implicitLength;
      value = new String (readContents (decoder, length), charset);
   }

   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      return writeContents (encoder, value.getBytes (charset), explicit, tag);
   }

   @Override
   public String toString () { return value; }
}
