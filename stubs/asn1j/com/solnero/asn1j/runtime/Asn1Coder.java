// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): base of the codec classes.
package com.solnero.asn1j.runtime;

public abstract class Asn1Coder {
}
