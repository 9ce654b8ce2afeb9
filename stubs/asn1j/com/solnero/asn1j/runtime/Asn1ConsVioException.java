// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): a value breaks its size or value constraint.
package com.solnero.asn1j.runtime;

public class Asn1ConsVioException extends Asn1Exception {
   public Asn1ConsVioException (String name, long value) { super ("Constraint violated: " + name + " = " + value); }
}
