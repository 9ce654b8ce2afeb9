// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): a malformed OBJECT IDENTIFIER.
package com.solnero.asn1j.runtime;

public class Asn1InvalidObjectIDException extends Asn1Exception {
   public Asn1InvalidObjectIDException () { super ("Invalid object identifier"); }
}
