/*
 * Decodes and encodes a SEQUENCE of a required status INTEGER, an optional free-text SEQUENCE and
 * an optional failure-info BIT STRING. decode reads them in that order and creates each object
 * only when its universal tag comes next. encode writes them in reverse, so the outer length
 * covers every part that is present. The constructors that take a long wrap the value in a new
 * PKIStatus.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CPPKIXCMP.PKIFreeText;

public class PKIStatusInfo extends Asn1Type {

   public PKIStatusInfo() {
   }

   public PKIStatusInfo(PKIStatus _status) {
      this.status = _status;
   }

   public PKIStatusInfo(PKIStatus _status, PKIFreeText _statusString, PKIFailureInfo _failInfo) {
      this.status = _status;
      this.statusString = _statusString;
      this.failInfo = _failInfo;
   }

   public PKIStatusInfo(long statusValue) {
      this.status = new PKIStatus(statusValue);
   }

   public PKIStatusInfo(long statusValue, PKIFreeText _statusString, PKIFailureInfo _failInfo) {
      this.status = new PKIStatus(statusValue);
      this.statusString = _statusString;
      this.failInfo = _failInfo;
   }

   public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int len;
      if (explicit) {
         len = this.matchTag(buffer, Asn1Tag.SEQUENCE);
      } else {
         len = implicitLength;
      }

      // All fields are reset, so optional parts from an earlier decode do not survive.
      this.init();
      ContentBounds context = new ContentBounds(buffer, len);
      IntHolder elemLen = new IntHolder();
      // Status must come first, as universal primitive tag 2 (INTEGER); otherwise decoding fails
      // with a missing-required error.
      if (!context.decodeNext((short)0, (short)0, 2, elemLen, false)) {
         throw new Asn1MissingRequiredException(buffer);
      } else {
         this.status = new PKIStatus();
         this.status.decode(buffer, true, elemLen.value);
         // Free text is recognised by universal constructed tag 16 (SEQUENCE) and is skipped when
         // absent.
         if (context.decodeNext((short)0, (short)32, 16, elemLen, false)) {
            this.statusString = new PKIFreeText();
            this.statusString.decode(buffer, true, elemLen.value);
         }

         // Failure info is recognised by universal primitive tag 3 (BIT STRING) and is skipped
         // when absent.
         if (context.decodeNext((short)0, (short)0, 3, elemLen, false)) {
            this.failInfo = new PKIFailureInfo();
            this.failInfo.decode(buffer, true, elemLen.value);
         }

         // A remaining INTEGER, SEQUENCE or BIT STRING means a part was repeated or came out of
         // order, for example a BIT STRING followed by a SEQUENCE. Any other trailing tag is left
         // unread.
         if (!context.atEnd()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.matches(2, (short)0) || tag.matches(16, (short)0) || tag.matches(3, (short)0)) {
               throw new Asn1SeqOrderException();
            }
         }

      }
   }

   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      int len = 0;
      if (this.failInfo != null) {
         len += this.failInfo.encode(buffer, true);
      }

      if (this.statusString != null) {
         len += this.statusString.encode(buffer, true);
      }

      // Status is written last, so it lands first in the output. It is encoded unconditionally and
      // must be set before calling this.
      len += this.status.encode(buffer, true);
      if (explicit) {
         len += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, len);
      }

      return len;
   }

   public void init() {
      this.status = null;
      this.statusString = null;
      this.failInfo = null;
   }

   public PKIStatus status;
   public PKIFreeText statusString;
   public PKIFailureInfo failInfo;
}
