// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): open type: the whole encoding (tag, length, contents) of a value whose type the data names.
package com.solnero.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Asn1OpenType extends Asn1OctetString {
   public Asn1OpenType () {}

   public Asn1OpenType (byte[] encoding) { super (encoding); }

   /** Reads the next complete element, whatever its tag; explicit and implicitLength are not used. */
   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      ByteArrayOutputStream capture = new ByteArrayOutputStream ();
      decoder.captures.add (capture);
      try {
         skipElement (decoder);
      } finally {
         decoder.captures.remove (capture);
      }
      value = capture.toByteArray ();
   }

   private static void skipElement (TagDecoder decoder) throws Asn1Exception, IOException {
      skipContents (decoder, decoder.readLength (new Asn1Tag ()));
   }

   /** Skips contents of the given length; indefinite contents run up to their end-of-contents octets. */
   private static void skipContents (TagDecoder decoder, int length) throws Asn1Exception, IOException {
      if (length != INDEFINITE_LENGTH) {
         if (length < 0) throw new Asn1InvalidLengthException ();
         decoder.skipBytes (length);
         return;
      }
      for (;;) {
         Asn1Tag tag = new Asn1Tag ();
         int inner = decoder.readLength (tag);
         if (tag.tagClass == 0 && tag.number == 0) {
            if (inner != 0) throw new Asn1InvalidLengthException ();
            return;
         }
         skipContents (decoder, inner);
      }
   }

   /** Writes the held encoding as it is. */
   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      encoder.writeBytes (value);
      return value.length;
   }
}
