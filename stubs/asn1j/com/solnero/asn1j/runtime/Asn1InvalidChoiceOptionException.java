// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): a CHOICE tag or choice id that names no alternative.
package com.solnero.asn1j.runtime;

public class Asn1InvalidChoiceOptionException extends Asn1Exception {
   public Asn1InvalidChoiceOptionException () { super ("Invalid choice option"); }

   public Asn1InvalidChoiceOptionException (TagDecoder decoder, Asn1Tag tag) {
      super ("Invalid choice option " + tag + " at byte " + decoder.position);
   }
}
