/*
 * Models a request made of request information, a data element and an optional general name,
 * encoded as a SEQUENCE. decode fills the fields in that order. It fails when either required
 * element is absent or when the data element's tag is not one it accepts. encode emits the fields
 * in reverse so the output keeps the same order, and init clears all three fields before each
 * decode.
 */
package ru.ZalteVio.JCP.ASN.PKIXDVCS;

import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName;

public class DVCSRequest extends Asn1Type {
   public DVCSRequestInformation requestInformation = null;
   public Data data = null;
   public GeneralName transactionIdentifier = null;

   public DVCSRequest() {
   }

   @Override
   public void decode(TagDecoder buffer, boolean explicit, int length) throws Asn1Exception, IOException {
      int contentLength = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : length;
      this.init();
      ContentBounds context = new ContentBounds(buffer, contentLength);
      IntHolder elemLength = new IntHolder();
      // requestInformation must come first and carry a universal SEQUENCE tag.
      if (!context.decodeNext((short)0, (short)32, 16, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer);
      } else {
         this.requestInformation = new DVCSRequestInformation();
         this.requestInformation.decode(buffer, true, elemLength.value);
         // Running out of content after requestInformation means the required data element is
         // missing.
         if (context.atEnd()) {
            throw new Asn1MissingRequiredException(buffer);
         } else {
            Asn1Tag tag = buffer.peekTag();
            // Data is accepted only when the next tag is universal OCTET STRING (4), universal
            // SEQUENCE (16) or context-specific [0]. Any other tag is treated as a missing
            // required element rather than skipped.
            if (!tag.matches(4, (short)0) && !tag.matches(16, (short)0) && !tag.matches(0, (short)128)) {
               throw new Asn1MissingRequiredException(buffer);
            } else {
               this.data = new Data();
               this.data.decode(buffer, true, elemLength.value);
               if (!context.atEnd()) {
                  tag = buffer.peekTag();
                  // The optional transactionIdentifier is decoded only when the tag is one of the
                  // GeneralName alternatives [0] to [8]; otherwise it stays null from init.
                  if (tag.matches(0, (short)128) || tag.matches(1, (short)128) || tag.matches(2, (short)128) || tag.matches(3, (short)128) || tag.matches(4, (short)128) || tag.matches(5, (short)128) || tag.matches(6, (short)128) || tag.matches(7, (short)128) || tag.matches(8, (short)128)) {
                     this.transactionIdentifier = new GeneralName();
                     this.transactionIdentifier.decode(buffer, true, elemLength.value);
                  }
               }

               // A SEQUENCE-tagged element remaining after the optional name breaks the expected
               // order and is rejected.
               if (!context.atEnd() && buffer.peekTag().matches(16, (short)0)) {
                  throw new Asn1SeqOrderException();
               }
            }
         }
      }
   }

   @Override
   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      int length = 0;
      if (this.transactionIdentifier != null) {
         length += this.transactionIdentifier.encode(buffer, true);
      }

      // data and requestInformation are required; they are encoded after the optional name so
      // that, read forwards, requestInformation comes first.
      length += this.data.encode(buffer, true);
      length += this.requestInformation.encode(buffer, true);
      if (explicit) {
         length += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   public void init() {
      this.requestInformation = null;
      this.data = null;
      this.transactionIdentifier = null;
   }

   public DVCSRequest(DVCSRequestInformation requestInformation, Data data, GeneralName transactionIdentifier) {
      this.requestInformation = requestInformation;
      this.data = data;
      this.transactionIdentifier = transactionIdentifier;
   }

   /**
    * Without the identifier, encode writes only the two required elements.
    */
   public DVCSRequest(DVCSRequestInformation requestInformation, Data data) {
      this.requestInformation = requestInformation;
      this.data = data;
   }
}
