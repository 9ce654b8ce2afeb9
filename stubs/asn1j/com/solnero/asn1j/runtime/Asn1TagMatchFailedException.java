// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): an element whose tag is not the expected one.
package com.solnero.asn1j.runtime;

public class Asn1TagMatchFailedException extends Asn1Exception {
   public Asn1TagMatchFailedException (TagDecoder decoder, Asn1Tag expected, Asn1Tag found) {
      super ("Tag mismatch at byte " + decoder.position + ": expected " + expected + ", found " + found);
   }
}
