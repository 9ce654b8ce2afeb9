/*
 * Decodes and encodes a non-empty SEQUENCE OF Certificate, optionally wrapped in context-specific
 * constructed tag [1]. decode collects certificates until the sequence's length is used up or its
 * end-of-contents marker appears, then stores them in elements. encode writes them back to front
 * and adds the SEQUENCE header and the optional [1] header. Both methods reject an empty array.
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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Certificate;

public class PKIMessage_extraCerts extends Asn1Type {

   public PKIMessage_extraCerts() {
      this.elements = null;
   }

   public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      if (explicit) {
         this.matchTag(buffer, TAG);
      }

      // The SEQUENCE header is matched even when explicit is false, so implicitLength goes unused.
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
            // With a definite length, the loop ends once the bytes consumed since the content
            // start reach len.
            atEnd = buffer.position - startOffset >= len;
         }

         if (atEnd) {
            this.elements = new Certificate[list.size()];
            list.toArray(this.elements);
            // At least one certificate is required; an empty SEQUENCE reaches this point with size
            // 0 and throws.
            if (this.elements.length < 1) {
               throw new Asn1ConsVioException("elements.length", this.elements.length);
            }
            return;
         }

         Certificate certificate = new Certificate();
         certificate.decode(buffer, true, 0);
         list.add(certificate);
      } while(true);
   }

   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      int len = 0;
      if (this.elements.length < 1) {
         throw new Asn1ConsVioException("elements.length", this.elements.length);
      } else {
         // The last certificate is encoded first. With certificates of 500 and 700 bytes, len is
         // 1200; the SEQUENCE header then adds one tag byte and three length bytes, giving 1204.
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

   public PKIMessage_extraCerts(int size) {
      this.elements = new Certificate[size];
   }

   public PKIMessage_extraCerts(Certificate[] _elements) {
      this.elements = _elements;
   }

   public Certificate[] elements;

   public static final Asn1Tag TAG;

   static {
      // Context-specific constructed tag [1], the same slot PKIMessage checks for extraCerts.
      TAG = new Asn1Tag(1, (short)128, (short)32);
   }
}
