// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): the input ended inside a value.
package com.solnero.asn1j.runtime;

public class Asn1EndOfBufferException extends Asn1Exception {
   public Asn1EndOfBufferException (BerInputStream stream) { super ("End of data reached at byte " + stream.position); }
}
