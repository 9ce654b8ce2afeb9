// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): OCTET STRING; orders by its bytes, as DER sorts the encodings of a SET OF.
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1OctetString extends Asn1Type implements Comparable<Asn1OctetString> {
   public static final Asn1Tag TAG = new Asn1Tag (4, Asn1Tag.UNIV, Asn1Tag.PRIM);

   public byte[] value;

   public Asn1OctetString () { value = new byte[0]; }

   public Asn1OctetString (byte[] value) { this.value = value; }

   public Asn1OctetString (byte[] data, int offset, int length) {
      value = java.util.Arrays.copyOfRange (data, offset, offset + length);
   }

   /** Parses value notation: hex digits, optionally quoted and followed by H ('0A1B'H). */
   public Asn1OctetString (String text) throws Asn1ValueParseException {
      String hex = text.trim ();
      if (hex.startsWith ("'") && (hex.endsWith ("'H") || hex.endsWith ("'h")))
         hex = hex.substring (1, hex.length () - 2);
      hex = hex.replace (" ", "");
      if (hex.length () % 2 != 0 || !hex.matches ("[0-9A-Fa-f]*"))
         throw new Asn1ValueParseException ("Invalid octet string value: " + text);
      value = new byte[hex.length () / 2];
      for (int i = 0; i < value.length; i++)
         value[i] = (byte) Integer.parseInt (hex.substring (2 * i, 2 * i + 2), 16);
   }

   public int getLength () { return value.length; }

   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      int length = explicit ? matchTag (decoder, TAG) : implicitLength;
      value = readContents (decoder, length);
   }

   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      return writeContents (encoder, value, explicit, TAG);
   }

   /** Unsigned byte order; a prefix sorts before the longer value. */
   @Override
   public int compareTo (Asn1OctetString other) {
      int n = Math.min (value.length, other.value.length);
      for (int i = 0; i < n; i++) {
         int d = (value[i] & 0xFF) - (other.value[i] & 0xFF);
         if (d != 0) return d;
      }
      return value.length - other.value.length;
   }
}
