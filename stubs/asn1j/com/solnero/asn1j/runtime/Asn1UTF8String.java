// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): UTF8String.
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

public class Asn1UTF8String extends Asn1CharString {
   public Asn1UTF8String () { this (""); }

   public Asn1UTF8String (String value) { super (value, 12, StandardCharsets.UTF_8); }
}
