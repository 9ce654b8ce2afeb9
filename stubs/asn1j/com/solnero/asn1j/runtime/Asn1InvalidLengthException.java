// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): a length that is bad or overruns its contents.
package com.solnero.asn1j.runtime;

public class Asn1InvalidLengthException extends Asn1Exception {
   public Asn1InvalidLengthException () { super ("Invalid length"); }
}
