package com.solnero.asn1j.runtime;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base class for ASN.1 decoders. It reads bytes from a source stream,
 * keeps the read position and a mark, copies every byte read to the
 * capture streams and notifies registered listeners.
 */
public abstract class BerInputStream
{
   public               InputStream     input;
   /**
    * position counts the bytes consumed from the start; ContentBounds works only with differences
    * of it.
    */
   public               int             position;
   public                int             markPosition;
   public               int[]           markPositions;

   public final ArrayList listeners = new ArrayList();
   /**
    * Every element must be a ByteArrayOutputStream; each one receives every byte consumed.
    */
   public final ArrayList captures = new ArrayList (5);

   /**
    * Construct object used to decode BER/DER encoded ASN.1 from
    * a byte array.
    *
    * @param byteArray  the buffer to read the data from
    */
   public BerInputStream (byte[] byteArray) {
      // ByteArrayInputStream supports mark and reset, so it needs no buffering.
      input = new ByteArrayInputStream (byteArray, 0, byteArray.length);
      position = 0;
      markPosition  = 0;
   }

   /**
    * Construct decoder used to decode BER/DER encoded ASN.1 from
    * an input stream. A stream without mark support is buffered.
    *
    * @param stream     the input stream to read the data from
    */
   public BerInputStream (InputStream stream) {
      // Tag matching rewinds with mark and reset; BufferedInputStream provides them when the
      // stream does not.
      if (!stream.markSupported ())
         input = new BufferedInputStream (stream);
      else input = stream;

      position = 0;
      markPosition  = 0;
   }

   /**
    * Skip the specified number of bytes of the data stream. The skipped
    * bytes are also written to every capture stream.
    *
    * @param count number of bytes to skip
    *
    * @exception Asn1EndOfBufferException If a required number of bytes
    *                                    cannot be read
    * @exception IOException           If a read error occurs while
    *                                    reading buffer
    */
   public final void skipBytes (int count)
      throws Asn1EndOfBufferException, IOException
   {
      int b;
      // Bytes are read one at a time so each can be captured. At end of stream the exception comes
      // after earlier bytes were already counted and captured.
      for (int i = 0; i < count; i++) {
         b = input.read();
         if (b == -1)
            throw new Asn1EndOfBufferException(this);

         for (int j = 0; j < captures.size(); j++) {
            ((ByteArrayOutputStream)captures.get(j)).write(b);
         }

         position++;
      }
   }

  /**
   * Notify all listeners that the given element starts.
   */
    public final void fireStart (String element) {
    // Listeners are called in registration order and receive neither the element name nor any
    // other argument. Changing the list during the loop makes the ArrayList iterator throw.
    Iterator iterator = listeners.iterator ();
    while (iterator.hasNext()) {
      DecodeListener listener = (DecodeListener)iterator.next();
      listener.onStart();
    }
  }

  /**
   * Notify all listeners that the end of the given element has been
   * reached.
   */
  public final void fireEnd (String element) {
    Iterator iterator = listeners.iterator ();
    while (iterator.hasNext()) {
      DecodeListener listener = (DecodeListener)iterator.next();
      listener.onEnd();
    }
  }

  /**
   * Notify all listeners of the value of the given element.
   */
  public final void fireValue (String element) {
    Iterator iterator = listeners.iterator ();
    while (iterator.hasNext()) {
      DecodeListener listener = (DecodeListener)iterator.next();
      listener.onValue();
    }
  }
   /**
    * Set the mark in the stream to the current position.
    */
   public final void setMark () {
      markPosition = position;
      // A stream may drop the mark once more than 8 bytes are read after it, so only a short tag
      // and length should be read before resetToMark.
      input.mark (8);
   }

   /**
    * Read a byte from the data stream. The byte is also written to every
    * capture stream.
    *
    * @exception Asn1EndOfBufferException if end of buffer reached early
    *                                    (ASN.1 decoding error)
    * @exception IOException           if an IO error occurs
    *
    * @return the byte read.
    */
   public final int readByte ()
      throws Asn1EndOfBufferException, IOException
   {
      int b;

      b = input.read ();
      // End of stream becomes an exception, so callers never get -1.
      if (b == -1)
         throw new Asn1EndOfBufferException(this);
      else {
         for (int i = 0; i < captures.size(); i++) {
            ((ByteArrayOutputStream)captures.get(i)).write(b);
         }

         position++;
         return b;
      }
   }

   /**
    * Read specified number of bytes from the data stream. The bytes read
    * are also written to every capture stream.
    *
    * @param offset      offset in destination array
    * @param count       number of bytes to read (may be zero)
    * @param destBuf     destination buffer
    *
    * @exception Asn1EndOfBufferException If a required number of bytes
    *                                    cannot be read
    * @exception IOException           If a read error occurs while
    *                                    reading buffer
    */
   public final void readBytes (int offset, int count, byte[] destBuf)
      throws Asn1EndOfBufferException, IOException
   {
      int nread, offset2 = offset;
      int bytesLeft = count;

      // read may return fewer bytes than asked; the loop repeats until count bytes have arrived.
      while (bytesLeft > 0) {
         nread = input.read (destBuf, offset2, bytesLeft);
         if (nread < 0)
            throw new Asn1EndOfBufferException(this);
         else {
            offset2 += nread;
            bytesLeft -= nread;
         }
      }

      // Captures and position are updated only after all bytes have arrived; if the read fails,
      // the bytes already in destBuf are neither captured nor counted.
      for (int i = 0; i < captures.size(); i++) {
         ((ByteArrayOutputStream)captures.get(i)).write(destBuf, offset,
                                                            count);
      }

      position += count;
   }

   //################# Mark/Reset methods ##################

   /**
    * Reset to marked position in data stream.
    */
   public final void resetToMark () {
      // position goes back only if the stream reset succeeds; a reset failure is ignored and
      // position is left as it was.
      try {
         input.reset();
         position = markPosition;
      } catch (Exception e) {
      }
   }
}
