// Stand-in for the unserved ASN.1 BER/DER runtime library (com.solnero.asn1j.runtime): extension elements past the end of a SEQUENCE, kept as open types.
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.util.ArrayList;

public class Asn1OpenExt extends Asn1Type {
   public final ArrayList<Asn1OpenType> elements = new ArrayList<> ();

   /** Reads one more extension element. */
   public void decodeComponent (TagDecoder decoder) throws Asn1Exception, IOException {
      Asn1OpenType element = new Asn1OpenType ();
      element.decode (decoder, true, 0);
      elements.add (element);
   }

   @Override
   public void decode (TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
      decodeComponent (decoder);
   }

   @Override
   public int encode (ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
      int length = 0;
      for (int i = elements.size () - 1; i >= 0; i--) length += elements.get (i).encode (encoder, true);
      return length;
   }
}
