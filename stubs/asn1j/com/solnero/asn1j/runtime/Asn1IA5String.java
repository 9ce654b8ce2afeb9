// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): IA5String.
package com.solnero.asn1j.runtime;

public class Asn1IA5String extends Asn1CharString {
   public Asn1IA5String () { this (""); }

   public Asn1IA5String (String value) { super (value, 22); }
}
