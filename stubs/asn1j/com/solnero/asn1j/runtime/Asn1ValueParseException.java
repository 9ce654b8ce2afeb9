// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): a value text that does not parse.
package com.solnero.asn1j.runtime;

public class Asn1ValueParseException extends Asn1Exception {
   public Asn1ValueParseException (String message) { super (message); }
}
