// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): base of its decode and encode errors.
package com.solnero.asn1j.runtime;

public class Asn1Exception extends Exception {
   public Asn1Exception () { super (); }

   public Asn1Exception (String message) { super (message); }
}
