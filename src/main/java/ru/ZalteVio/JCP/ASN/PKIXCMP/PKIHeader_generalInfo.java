/*
 * Decodes and encodes a non-empty SEQUENCE OF InfoTypeAndValue, optionally wrapped in
 * context-specific constructed tag [8]. decode reads elements until the sequence's length is used
 * up or its end-of-contents marker appears, then copies them into elements. encode writes the
 * elements back to front and then adds the headers. Both methods reject an empty array.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class PKIHeader_generalInfo extends Asn1Type {

   public PKIHeader_generalInfo() {
      this.elements = null;
   }

   public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      if (explicit) {
         this.matchTag(buffer, TAG);
      }

      // The SEQUENCE header is matched even when explicit is false, so implicitLength is never
      // used; len is the content length the loop measures against.
      int len = this.matchTag(buffer, Asn1Tag.SEQUENCE);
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
            // With a definite length, the loop stops once the bytes consumed since the content
            // start reach len; for example, len 30 ends after elements totalling 30 bytes.
            atEnd = buffer.position - startOffset >= len;
         }

         if (atEnd) {
            this.elements = new InfoTypeAndValue[list.size()];
            list.toArray(this.elements);
            // At least one element is required: a zero-length SEQUENCE ends the loop at once and
            // raises the constraint error instead of returning an empty array.
            if (this.elements.length < 1) {
               throw new Asn1ConsVioException("elements.length", this.elements.length);
            }
            return;
         }

         InfoTypeAndValue element = new InfoTypeAndValue();
         element.decode(buffer, true, 0);
         list.add(element);
      } while(true);
   }

   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      int len = 0;
      if (this.elements.length < 1) {
         throw new Asn1ConsVioException("elements.length", this.elements.length);
      } else {
         // The last element is encoded first, so each header below is written after its content
         // and receives its byte count. For example, elements of 10 and 20 bytes give len 30, and
         // the two-byte SEQUENCE tag and short length bring it to 32.
         for(int i = this.elements.length - 1; i >= 0; --i) {
            len += this.elements[i].encode(buffer, true);
         }

         len += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, len);
         if (explicit) {
            len += buffer.writeTagAndLength(TAG, len);
         }

         return len;
      }
   }

   public PKIHeader_generalInfo(int size) {
      this.elements = new InfoTypeAndValue[size];
   }

   public PKIHeader_generalInfo(InfoTypeAndValue[] _elements) {
      this.elements = _elements;
   }

   public InfoTypeAndValue[] elements;

   public static final Asn1Tag TAG;

   static {
      // Context-specific constructed tag [8], written and matched only when explicit is true.
      TAG = new Asn1Tag(8, (short)128, (short)32);
   }
}
