/*
 * Models an error notice made of a transaction status followed by an optional general name, and
 * maps it to and from a SEQUENCE. decode resets both fields and reads the required PKIStatusInfo.
 * It then takes a GeneralName only when the next tag is one of the context-specific alternatives
 * [0] to [8]. encode writes the optional field first because the reverse encoder builds output
 * from the end.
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
import ru.ZalteVio.JCP.ASN.PKIXCMP.PKIStatusInfo;

public class DVCSErrorNotice extends Asn1Type {
   public PKIStatusInfo transactionStatus = null;
   public GeneralName transactionIdentifier = null;

   public DVCSErrorNotice() {
   }

   @Override
   public void decode(TagDecoder buffer, boolean explicit, int length) throws Asn1Exception, IOException {
      // When explicit is false, the caller has already consumed the SEQUENCE tag and passes in the
      // content length.
      int contentLength = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : length;
      // Clearing first means a reused object keeps no value from an earlier decode when the
      // optional name is absent.
      this.init();
      ContentBounds context = new ContentBounds(buffer, contentLength);
      IntHolder elemLength = new IntHolder();
      // The first element must carry a universal SEQUENCE tag; any other tag, or no element at
      // all, means the required status is missing.
      if (!context.decodeNext((short)0, (short)32, 16, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer);
      } else {
         this.transactionStatus = new PKIStatusInfo();
         this.transactionStatus.decode(buffer, true, elemLength.value);
         if (!context.atEnd()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.matches(0, (short)128) || tag.matches(1, (short)128) || tag.matches(2, (short)128) || tag.matches(3, (short)128) || tag.matches(4, (short)128) || tag.matches(5, (short)128) || tag.matches(6, (short)128) || tag.matches(7, (short)128) || tag.matches(8, (short)128)) {
               this.transactionIdentifier = new GeneralName();
               this.transactionIdentifier.decode(buffer, true, elemLength.value);
            }
         }

         // A further SEQUENCE-tagged element left inside the bounds is reported as an ordering
         // error rather than ignored.
         if (!context.atEnd() && buffer.peekTag().matches(16, (short)0)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   @Override
   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      int length = 0;
      if (this.transactionIdentifier != null) {
         length += this.transactionIdentifier.encode(buffer, true);
      }

      // transactionStatus is required and is encoded unconditionally after the optional name, so
      // it ends up first in the output.
      length += this.transactionStatus.encode(buffer, true);
      if (explicit) {
         length += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   public void init() {
      this.transactionStatus = null;
      this.transactionIdentifier = null;
   }

   public DVCSErrorNotice(PKIStatusInfo transactionStatus, GeneralName transactionIdentifier) {
      this.transactionStatus = transactionStatus;
      this.transactionIdentifier = transactionIdentifier;
   }

   /**
    * Leaves transactionIdentifier null, so encode omits it.
    */
   public DVCSErrorNotice(PKIStatusInfo transactionStatus) {
      this.transactionStatus = transactionStatus;
   }
}
