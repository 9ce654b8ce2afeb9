// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): shared trace hook that the decoders and encoders hold.
package com.solnero.asn1j.runtime;

public final class Asn1Trace {
   private static final Asn1Trace INSTANCE = new Asn1Trace ();

   public static Asn1Trace getInstance () { return INSTANCE; }
}
