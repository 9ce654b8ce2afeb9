// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): UTCTime, held as its text (e.g. 240131120000Z).
package com.solnero.asn1j.runtime;

public class Asn1UTCTime extends Asn1CharString {
   public Asn1UTCTime () { this (""); }

   public Asn1UTCTime (String value) { super (value, 23); }
}
