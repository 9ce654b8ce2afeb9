/*
 * Builds encodings back to front: each write puts bytes just before those already written, so the
 * contents of a value can be written before its tag and length. `offset` is the index of the next
 * free slot, and the written data always spans `offset+1` to the end of `buffer`. The buffer grows
 * at its front when it runs out of free slots. `toByteArray` and `toString` read only the written
 * span.
 */
package com.solnero.asn1j.runtime;

/**
 * Extension of <code>ByteArrayBuffer</code> with reverse encoding
 * methods. The buffer is filled from its end towards its start.
 */

public class ReverseEncoder extends ByteArrayBuffer {
   public static final Asn1Trace guard = Asn1Trace.getInstance();

   public ReverseEncoder () {
      super ();
      offset = blockSize-1;
   }

   @Override
   public final void writeByte (byte b) {
      if (offset < 0) ensureCapacity (1);
      buffer[offset--] = b;
   }

   /**
    * Grows only when fewer than `newBytes` slots remain, rounding up to whole blocks; if
    * `blockSize` were 16, asking for 20 adds 32 bytes. The written bytes move to the end of the
    * new array.
    */
   public final void ensureCapacity (int newBytes) { 
      // Check whether buffer must be grown
      if (newBytes > (offset+1)) {
         int neededAllocs = (newBytes - 1)/blockSize + 1;
         int newSize = neededAllocs * blockSize;
         byte[] newBuf = new byte[buffer.length + newSize];
         int newIndex = offset + newSize + 1;
         int nbytes = buffer.length - (offset + 1);
         System.arraycopy (buffer, offset+1, newBuf, newIndex, nbytes);
         buffer = newBuf;
         offset = newIndex - 1;
      }
      guard.getClass ();
   }

   public final void writeBytes (byte[] bytes)
      throws Asn1Exception
   {
      ensureCapacity (bytes.length);
      // Moving `offset` back first lets the array be copied in its own order.
      offset -= bytes.length;
      System.arraycopy (bytes, 0, buffer, offset+1, bytes.length);
   }

   /**
    * Writes the low seven bits first, so only the last byte of the output lacks the 0x80
    * continuation bit; 200 gives 81 48.
    */
   public final int writeBase128 (int val) {
      int num_bytes = 0;
      boolean firstByte = true;      

      do {
         if (offset < 0) ensureCapacity (1);
         buffer[offset] = (byte) (val % 128);
         if (!firstByte) 
            buffer[offset] |= 0x80;
         else firstByte = false;
         offset--;
         num_bytes += 1;
         val /= 128;
      } while (val > 0);

      return num_bytes;
   }

   /**
    * Writes the shortest two's-complement form of `val`.
    */
   public final int writeLongValue (long val) {
      long origVal = val;
      int num_bytes = 0;
      long lastByte;

      for (;;) {
         long temp = val;

         lastByte = val % 256;
         temp = temp / 256;

         // Java division truncates toward zero, so this turns it into floor division and keeps the
         // bytes of a negative value correct.
         if (temp < 0 && lastByte != 0)
            temp -= 1;

         // Write this byte
         writeByte ((byte)lastByte);
         num_bytes += 1;

         val = temp;
         // Stops once the remaining high bits are only sign bits.
         if (val == 0 || val == -1) break;
      }

      // 128 first gives 80, which would read as negative, so a 00 is added to give 00 80; -129
      // gives 7F and gets FF.
      if ((origVal > 0) && ((lastByte & 0x80) == 0x80)) {
         // Need extra leading 0 byte for sign
         writeByte ((byte)0);
         num_bytes++;
      }
      else if ((origVal < 0) && ((lastByte & 0x80) == 0)) {
         writeByte ((byte)0xFF);
         num_bytes++;
      }

      return num_bytes;
   }


   /**
    * The length is written before the tag because the output is read in the opposite order; 300
    * gives 82 01 2C.
    */
   public final int writeTagAndLength (Asn1Tag tag, int length) {
      boolean write_null_len = false;
      int num_bytes = 0;

      // Encode length first, since buffer encodes in reverse.
      if (length >= 0) {
         if (length > 127)
            write_null_len = true;

         do {
            if (offset < 0) ensureCapacity (1);
            buffer[offset--] = (byte)(length % 256);
            length /= 256;
            num_bytes += 1;
         } while (length > 0);
      }
      else if (length == Asn1Type.INDEFINITE_LENGTH) { // indefinite length
         write_null_len = true;
      }

      if (write_null_len) {
         // Add leading length byte that specifies length of length.
         if (offset < 0) ensureCapacity (1);
         buffer[offset--] = (byte)(0x80 | num_bytes);
         num_bytes += 1;
      }

      // Add tag and class.
      int num_bytes1 = 0;
      byte before = (byte)(tag.tagClass | tag.form);
      // A number of 31 or more is written in base 128, followed by a leading byte with all five
      // low bits set.
      if (tag.number < 31) {
         // Tag less than 31 - tag and class are one byte.
         byte tagByte = (byte)(before | tag.number);
         writeByte (tagByte);
         num_bytes1 += 1;
      }
      else {
         num_bytes1 += writeBase128 (tag.number);
         byte tagByte = (byte)(before | 0x1F);
         writeByte (tagByte);
         num_bytes1 += 1;
      }

      guard.getClass ();
      return num_bytes+num_bytes1;
   }

   public final int writeTaggedLength (short form, int tagNum, int length) {
      Asn1Tag tag = new Asn1Tag (tagNum, (short) 128, form);
      return writeTagAndLength (tag, length);
   }

   public final byte[] toByteArray () {
      byte[] bytes = new byte [buffer.length - (offset + 1)];
      System.arraycopy (buffer, offset+1, bytes, 0, bytes.length);
      return bytes;
   }

   /**
    * The bytes stay in the array but are treated as free space, and the array is not shrunk.
    */
   public final void resetPosition () {
      offset = buffer.length-1;
   }

   @Override
   public final String toString () {
      int startIndex = offset+1;
      int length = buffer.length - startIndex;
      StringBuffer sbuf = new StringBuffer (length * 2);
      for (int i = 0; i < length; i++) {
         sbuf.append (String.format ("%02x", buffer[i+startIndex] & 0xFF));
      }
      return sbuf.toString();
   }
}
