/*
 * Decodes and encodes a SEQUENCE OF INTEGER with no limit on size, in the same way as the
 * challenge list but with Asn1Integer elements. The SEQUENCE header is read and written only when
 * explicit is true; otherwise the implicitLength passed in by the caller bounds the content.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class POPODecKeyRespContent extends Asn1Type {

   public POPODecKeyRespContent() {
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
            atEnd = buffer.position - startOffset >= len;
         }

         if (atEnd) {
            // There is no minimum count, so an empty sequence gives a zero-length array.
            this.elements = new Asn1Integer[list.size()];
            list.toArray(this.elements);
            return;
         }

         // Each element is decoded with its own INTEGER tag, whatever explicit was for the outer
         // sequence.
         Asn1Integer integer = new Asn1Integer();
         integer.decode(buffer, true, 0);
         list.add(integer);
      } while(true);
   }

   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      int len = 0;

      // The last integer is encoded first, so len holds the full content size before the SEQUENCE
      // header is written. For example, encodings of 3 and 4 bytes give 7, and a two-byte header
      // brings the total to 9.
      for(int i = this.elements.length - 1; i >= 0; --i) {
         len += this.elements[i].encode(buffer, true);
      }

      if (explicit) {
         len += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, len);
      }

      return len;
   }

   public POPODecKeyRespContent(int size) {
      this.elements = new Asn1Integer[size];
   }

   public POPODecKeyRespContent(Asn1Integer[] _elements) {
      this.elements = _elements;
   }

   public Asn1Integer[] elements;
}
