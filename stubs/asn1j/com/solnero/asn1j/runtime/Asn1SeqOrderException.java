// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): sequence elements out of order.
package com.solnero.asn1j.runtime;

public class Asn1SeqOrderException extends Asn1Exception {
   public Asn1SeqOrderException () { super ("Sequence elements out of order"); }
}
