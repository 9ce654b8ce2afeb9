// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): TeletexString (T61String), one byte a character.
package com.solnero.asn1j.runtime;

public class Asn1T61String extends Asn1CharString {
   public Asn1T61String () { this (""); }

   public Asn1T61String (String value) { super (value, 20); }
}
