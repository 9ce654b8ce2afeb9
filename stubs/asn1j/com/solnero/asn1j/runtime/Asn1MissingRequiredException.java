// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): a required element is absent.
package com.solnero.asn1j.runtime;

public class Asn1MissingRequiredException extends Asn1Exception {
   public Asn1MissingRequiredException (TagDecoder decoder) { super ("Missing required element at byte " + decoder.position); }
}
