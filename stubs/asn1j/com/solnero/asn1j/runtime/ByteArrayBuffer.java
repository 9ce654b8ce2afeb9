// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): growable byte buffer that the encoders and XML writer fill.
package com.solnero.asn1j.runtime;

public abstract class ByteArrayBuffer {
   public static final int blockSize = 1024;
   public final int sizeIncrement;
   public byte[] buffer;
   /** next free index of a buffer filled from its end */
   public int offset;
   /** bytes written to a buffer filled from its start */
   public int byteCount;

   public ByteArrayBuffer () { this (blockSize); }

   public ByteArrayBuffer (int size) {
      sizeIncrement = blockSize;
      buffer = new byte[size];
   }

   public abstract void writeByte (byte b);
}
