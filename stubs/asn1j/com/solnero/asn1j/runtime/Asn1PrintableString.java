// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): PrintableString.
package com.solnero.asn1j.runtime;

public class Asn1PrintableString extends Asn1CharString {
   public Asn1PrintableString () { this (""); }

   public Asn1PrintableString (String value) { super (value, 19); }
}
