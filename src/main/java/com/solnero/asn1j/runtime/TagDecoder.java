package com.solnero.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides ASN.1 BER/DER tag and length decoding from a byte
 * array or an input stream.
 */
public class TagDecoder extends BerInputStream {
  public static final Asn1Trace guard = Asn1Trace.getInstance();

  public final IntHolder      lengthResult = new IntHolder();

  public Asn1Tag                     currentTag;
  public ByteArrayOutputStream       recordBuffer = null;

  /**
   * Tag used by matchTag when the caller supplies none.
   */
  public final Asn1Tag               defaultTag = new Asn1Tag();

   /**
    * Construct object used to decode BER/DER encoded ASN.1 from
    * a byte array.
    *
    * @param byteArray  the buffer to read the data from
    */
   public TagDecoder (byte[] byteArray) {
      super(byteArray);
   }

   /**
    * Construct decoder used to decode BER/DER encoded ASN.1 from
    * an input stream.
    *
    * @param stream     the input stream to read the data from
    */
   public TagDecoder (InputStream stream) {
      super(stream);
   }

   public final void readTag (Asn1Tag tag)
      throws Asn1Exception, IOException
   {
      int b = readByte ();
      if (b < 0)
         throw new Asn1EndOfBufferException(this);

      // The first identifier byte splits into class (top two bits), form (bit 0x20) and number
      // (low five bits); 0x30 gives class 0, form 0x20, number 16.
      tag.tagClass = (short)(b & 0xC0);
      tag.form = (short)(b & 0x20);
      tag.number    = b & 0x1F;

      // Number 31 (0x1F) means the real number follows in base-128 bytes, each but the last with
      // its high bit set; 0x81 0x00 gives 128.
      if (tag.number == 0x1F) {
         int i = 0;
         long val = 0, val2;

         for (;;) {
            b = readByte ();
            if (b < 0) throw new Asn1EndOfBufferException(this);

            val2 = val*128 + (b & 0x7F);
            // A number past Integer.MAX_VALUE (more than five 7-bit groups) is rejected before val
            // is updated, so the long never overflows; i only caps the byte count.
            if (val2 > Integer.MAX_VALUE || i++ > 8)
               throw new Asn1Exception ("Invalid tag value: too big");

            val = val2;

            if ((b & 0x80) == 0) {
               tag.number = (int)val;
               break;
            }
         }
      }
      // currentTag refers to the caller's tag object, so a later read into the same object changes
      // it too.
      currentTag = tag;
      guard.getClass();
   }

   public final int readLength (Asn1Tag tag)
      throws Asn1Exception, IOException
   {
      int b, length, numbytes;

      // The tag comes first, then the length. A first byte of 0x80 means indefinite length,
      // returned as -9999. A first byte above 0x80 gives the count of length bytes in its low
      // bits, at most 4: 0x82 0x01 0x2C gives 300.
      readTag (tag);
      if ((b = readByte ()) < 0)
         throw new Asn1EndOfBufferException(this);
      else if (b > 128) { // > 1 length bytes
         numbytes = b & 0x7F;
         if (numbytes > 4)
            throw new Asn1InvalidLengthException();

         for (length = 0 ; numbytes > 0; numbytes--) {
            if ((b = readByte ()) < 0)
               throw new Asn1EndOfBufferException(this);

            length = length * 256 + b;
         }
         if (length < 0)
            throw new Asn1InvalidLengthException();
      }
      else if (b == 128) // indefinite-length
         length = Asn1Type.INDEFINITE_LENGTH;
      else length = b;

      return length;
   }

   //############### ASN.1 Type Decoding ###################

   /**
    * Reads the next tag and length and determines whether the tag matches
    * the expected tag number and class. If it does not match, the source
    * stream is reset to the position before the tag.
    *
    * @param _class        The expected tag class
    * @param constructed   Tag constructed modifier (not used in the match)
    * @param tag           Expected tag value.
    * @param tag1          Place to store the read tag information
    * @param aLength       Place to store the length of the data value
    * @throws Asn1Exception
    * @throws IOException
    *
    * @return true if the tag matches.
    */
   public final boolean matchTag (short _class, short constructed,
                               int tag, Asn1Tag tag1, IntHolder aLength)
                               throws Asn1Exception, IOException
   {
      // The mark must be set before the tag is read so that a mismatch rewinds to the first tag
      // byte.
      setMark ();
      // With null arguments the shared defaultTag and lengthResult are filled, and the next call
      // overwrites them.
      if (tag1 == null) tag1 = defaultTag;
      if (aLength == null) aLength = lengthResult;

      // The length is stored even when the tag does not match.
      aLength.value = readLength (tag1);

      if (tag1.matches(tag, _class))
         return true;
      else {
         resetToMark ();
         return false;
      }
   }

   //############### Other Decoding Methods ###################

   /**
    * Peeks at the next {@link Asn1Tag tag} without removing it from the
    * stream.
    *
    * @return the next tag in the stream.
    * @throws IOException 
    * @throws Asn1Exception 
    */
   public final Asn1Tag peekTag () throws Asn1Exception, IOException {
      Asn1Tag tempTag = new Asn1Tag ();
      setMark ();
      // readTag leaves currentTag set to this peeked tag.
      readTag (tempTag);
      resetToMark ();
      return tempTag;
   }
}
