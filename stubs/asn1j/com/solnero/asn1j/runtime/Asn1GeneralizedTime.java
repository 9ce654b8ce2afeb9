// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): GeneralizedTime, held as its text (e.g. 20240131120000Z).
package com.solnero.asn1j.runtime;

public class Asn1GeneralizedTime extends Asn1CharString {
   /** True when the value follows DER's form (UTC, Z); kept for the caller. */
   public final boolean derRules;

   public Asn1GeneralizedTime () { this (true); }

   public Asn1GeneralizedTime (boolean derRules) {
      super ("", 24);
      this.derRules = derRules;
   }

   public Asn1GeneralizedTime (String value) {
      super (value, 24);
      this.derRules = false;
   }
}
