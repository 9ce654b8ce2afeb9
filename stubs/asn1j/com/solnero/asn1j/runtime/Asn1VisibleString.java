// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): VisibleString.
package com.solnero.asn1j.runtime;

public class Asn1VisibleString extends Asn1CharString {
   public Asn1VisibleString () { this (""); }

   public Asn1VisibleString (String value) { super (value, 26); }
}
