// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): NumericString.
package com.solnero.asn1j.runtime;

public class Asn1NumericString extends Asn1CharString {
   public Asn1NumericString () { this (""); }

   public Asn1NumericString (String value) { super (value, 18); }
}
