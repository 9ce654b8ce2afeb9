package com.solnero.asn1j.runtime;

/**
 * Computes the number of bits needed for values below a given size and
 * the smallest power of two not below that bit count.
 */
abstract public class PowerOfTwoSizer {
   /** # of bits required for a value in [0 ... size-1] */
   public final int bitCount;
   /** Smallest power of two (at least 1) not below bitCount */
   public int powerOfTwo;

   public PowerOfTwoSizer (int len)
   {
      bitCount = Asn1Integer.getBitCount (len - 1);
      powerOfTwo = 1;
      // With bitCount 3 the loop gives 4; with bitCount 0 or 1, powerOfTwo stays 1.
      while (bitCount > powerOfTwo) {
         powerOfTwo <<= 1;
      }
   }
}
