/*
 * Decodes and encodes a SEQUENCE OF Challenge with no limit on size. decode honours explicit: when
 * it is true the SEQUENCE header is matched, and when it is false implicitLength bounds the
 * content. Elements are collected until the length or the end-of-contents marker ends the loop.
 * encode writes the elements back to front and adds the header only when explicit is true.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class POPODecKeyChallContent extends Asn1Type {

   public POPODecKeyChallContent() {
      this.elements = null;
   }

   public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int len;
      if (explicit) {
         len = this.matchTag(buffer, Asn1Tag.SEQUENCE);
      } else {
         len = implicitLength;
      }

      LinkedList list = new LinkedList();
      int startOffset = buffer.position;
      Asn1Tag tag = new Asn1Tag();

      boolean atEnd;
      do {
         // -9999 marks an indefinite length: the end is found by its end-of-contents marker
         if (len == INDEFINITE_LENGTH) {
            atEnd = buffer.matchTag((short)0, (short)0, 0, null, null);
            if (atEnd) {
               buffer.resetToMark();
            }
         } else {
            // The loop stops once the bytes consumed reach len; a len of 0 yields an empty array,
            // which is accepted.
            atEnd = buffer.position - startOffset >= len;
         }

         if (atEnd) {
            this.elements = new Challenge[list.size()];
            list.toArray(this.elements);
            return;
         }

         Challenge challenge = new Challenge();
         challenge.decode(buffer, true, 0);
         list.add(challenge);
      } while(true);
   }

   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      int len = 0;

      // The last element is encoded first. When explicit is false, the return value is just the
      // sum of the element sizes, for example 0 for an empty array.
      for(int i = this.elements.length - 1; i >= 0; --i) {
         len += this.elements[i].encode(buffer, true);
      }

      if (explicit) {
         len += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, len);
      }

      return len;
   }

   public POPODecKeyChallContent(int size) {
      this.elements = new Challenge[size];
   }

   public POPODecKeyChallContent(Challenge[] _elements) {
      this.elements = _elements;
   }

   public Challenge[] elements;
}
