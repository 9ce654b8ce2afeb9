// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): base of every ASN.1 value, decoded from a TagDecoder and encoded backwards into a ReverseEncoder.
package com.solnero.asn1j.runtime;

import java.io.IOException;

public abstract class Asn1Type {
   /** Length of an indefinite-length encoding, as TagDecoder reads it. */
   public static final int INDEFINITE_LENGTH = -9999;

   /**
    * Decodes a value. With explicit the tag and length are read first; else implicitLength
    * is the length of the contents, whose tag the caller has read.
    */
   public abstract void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException;

   /** Encodes the value in front of what the encoder holds; returns the count of bytes written. */
   public abstract int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception;

   /** Reads the next tag and length, which must carry the given tag; returns the length. */
   public final int matchTag (TagDecoder decoder, Asn1Tag tag) throws Asn1Exception, IOException {
      IntHolder length = new IntHolder ();
      Asn1Tag found = new Asn1Tag ();
      if (!decoder.matchTag (tag.tagClass, tag.form, tag.number, found, length))
         throw new Asn1TagMatchFailedException (decoder, tag, found);
      return length.value;
   }

   /** Reads length bytes of primitive contents; an indefinite length is refused. */
   static byte[] readContents (TagDecoder decoder, int length) throws Asn1Exception, IOException {
      if (length < 0) throw new Asn1InvalidLengthException ();
      byte[] bytes = new byte[length];
      decoder.readBytes (0, length, bytes);
      return bytes;
   }

   /** Writes primitive contents and, with explicit, the tag and length before them. */
   static int writeContents (ReverseEncoder encoder, byte[] contents, boolean explicit, Asn1Tag tag)
      throws Asn1Exception {
      encoder.writeBytes (contents);
      int length = contents.length;
      return explicit ? length + encoder.writeTagAndLength (tag, length) : length;
   }
}
