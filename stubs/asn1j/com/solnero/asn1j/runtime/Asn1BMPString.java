// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): BMPString, two bytes a character.
package com.solnero.asn1j.runtime;

import java.nio.charset.StandardCharsets;

public class Asn1BMPString extends Asn1CharString {
   public Asn1BMPString () { this (""); }

   public Asn1BMPString (String value) { super (value, 30, StandardCharsets.UTF_16BE); }
}
