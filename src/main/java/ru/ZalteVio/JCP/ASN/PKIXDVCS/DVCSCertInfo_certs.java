/*
 * Holds a non-empty sequence of TargetEtcChain values under its own tag and converts it between
 * encoded bytes and the elements array. decode collects chains into a list until the content
 * length is used up or an end-of-contents marker appears, then copies them into elements. encode
 * walks elements backwards into a ReverseEncoder and then writes the tag. Both directions reject
 * an empty array.
 */
package ru.ZalteVio.JCP.ASN.PKIXDVCS;

import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.LinkedList;

public class DVCSCertInfo_certs extends Asn1Type {
   public static final Asn1Tag TAG = new Asn1Tag(3, (short)128, (short)32);
   public TargetEtcChain[] elements = null;

   public DVCSCertInfo_certs() {
   }

   @Override
   public void decode(TagDecoder buffer, boolean explicit, int length) throws Asn1Exception, IOException {
      if (explicit) {
         length = this.matchTag(buffer, TAG);
      }

      // Chains are gathered in a list first because their count is only known once the content
      // bound is reached.
      LinkedList list = new LinkedList();
      int start = buffer.position;
      new Asn1Tag();

      do {
         boolean done;
         if (length == INDEFINITE_LENGTH) {
            // indefinite length: the list ends at the end-of-contents tag
            done = buffer.matchTag((short)0, (short)0, 0, null, null);
            if (done) {
               buffer.resetToMark();
            }
         } else {
            // With a definite length, decoding stops once the bytes consumed since start reach
            // length; for example, with length 120 and two 60-byte chains it stops after the
            // second.
            done = buffer.position - start >= length;
         }

         if (done) {
            this.elements = new TargetEtcChain[list.size()];
            list.toArray(this.elements);
            if (this.elements.length < 1) {
               throw new Asn1ConsVioException("elements.length", this.elements.length);
            }

            return;
         }

         TargetEtcChain chain = new TargetEtcChain();
         // Each chain is decoded with explicit true, so it reads its own tag and length from the
         // buffer.
         chain.decode(buffer, true, 0);
         list.add(chain);
      } while(true);
   }

   @Override
   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      int length = 0;
      if (this.elements.length < 1) {
         throw new Asn1ConsVioException("elements.length", this.elements.length);
      } else {
         // The reverse encoder fills from the end, so elements are written last to first and come
         // out in array order.
         for(int index = this.elements.length - 1; index >= 0; --index) {
            length += this.elements[index].encode(buffer, true);
         }

         if (explicit) {
            length += buffer.writeTagAndLength(TAG, length);
         }

         return length;
      }
   }

   /**
    * Creates size null slots, which must be filled before encode is called.
    */
   public DVCSCertInfo_certs(int size) {
      this.elements = new TargetEtcChain[size];
   }

   public DVCSCertInfo_certs(TargetEtcChain[] elements) {
      this.elements = elements;
   }
}
