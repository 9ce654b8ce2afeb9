// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): CHOICE: the chosen alternative's id and value.
package com.solnero.asn1j.runtime;

public abstract class Asn1Choice extends Asn1Type {
   /** Id of the chosen alternative, 0 while none is chosen. */
   public int choiceID;
   public Asn1Type element;

   public void setElement (int choiceID, Asn1Type element) {
      this.choiceID = choiceID;
      this.element = element;
   }

   public Asn1Type getElement () { return element; }

   /** Name of the chosen alternative. */
   public abstract String getElemName ();
}
