// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): GeneralString, one byte a character.
package com.solnero.asn1j.runtime;

public class Asn1GeneralString extends Asn1CharString {
   public Asn1GeneralString () { this (""); }

   public Asn1GeneralString (String value) { super (value, 27); }
}
