// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): an identifier octet's class, form and number.
package com.solnero.asn1j.runtime;

public class Asn1Tag {
   public static final short UNIV = 0;
   public static final short PRIM = 0, CONS = 0x20;
   public static final Asn1Tag SEQUENCE = new Asn1Tag (16, UNIV, CONS);
   public static final Asn1Tag SET = new Asn1Tag (17, UNIV, CONS);

   public short tagClass;
   public short form;
   public int number;

   public Asn1Tag () {}

   public Asn1Tag (int number, short tagClass, short form) {
      this.number = number;
      this.tagClass = tagClass;
      this.form = form;
   }

   /** True if this tag has the given number and class; the form is not compared. */
   public final boolean matches (int number, short tagClass) {
      return this.number == number && this.tagClass == tagClass;
   }

   @Override
   public String toString () {
      return "[" + (tagClass & 0xFF) + (form != 0 ? "c " : " ") + number + "]";
   }
}
