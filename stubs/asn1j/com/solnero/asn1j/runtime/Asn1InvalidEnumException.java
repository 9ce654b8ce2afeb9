// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): an enumerated value outside its list.
package com.solnero.asn1j.runtime;

public class Asn1InvalidEnumException extends Asn1Exception {
   public Asn1InvalidEnumException (long value) { super ("Invalid enumerated value " + value); }
}
