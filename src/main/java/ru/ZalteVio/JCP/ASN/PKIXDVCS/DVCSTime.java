/*
 * Represents a choice between a time-stamp token held as ContentInfo and a GeneralizedTime value,
 * selected by choice id 1 or 2. decode picks the alternative from the next tag, while encode and
 * getElemName dispatch on the stored choiceID. The set_ methods and the two-argument constructor
 * store an element under its id.
 */
package ru.ZalteVio.JCP.ASN.PKIXDVCS;

import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax.ContentInfo;

public class DVCSTime extends Asn1Choice {
   public static final byte _TIMESTAMPTOKEN = 1;
   public static final byte _GENTIME = 2;

   public DVCSTime() {
   }

   @Override
   public void decode(TagDecoder buffer, boolean explicit, int length) throws Asn1Exception, IOException {
      // A choice has no tag of its own, so explicit and length are not consulted; the alternative
      // is chosen from the peeked tag.
      Asn1Tag tag = buffer.peekTag();
      int elemLength = buffer.readLength(tag);
      ContentInfo timeStampToken;
      if (tag.matches(16, (short)0)) {
         // Rewinds to the mark so that the chosen alternative, decoded with explicit true, reads
         // the tag and length itself.
         buffer.resetToMark();
         timeStampToken = new ContentInfo();
         this.setElement(1, timeStampToken);
         timeStampToken.decode(buffer, true, elemLength);
      } else {
         // Any tag other than SEQUENCE or universal GeneralizedTime (24) is not a valid
         // alternative and is rejected.
         if (!tag.matches(24, (short)0)) {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
         }

         buffer.resetToMark();
         Asn1GeneralizedTime genTime = new Asn1GeneralizedTime(true);
         this.setElement(2, genTime);
         genTime.decode(buffer, true, elemLength);
      }

   }

   @Override
   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      int length = 0;
      switch (this.choiceID) {
         case 1:
            length += ((ContentInfo)this.getElement()).encode(buffer, true);
            break;
         case 2:
            length += ((Asn1GeneralizedTime)this.getElement()).encode(buffer, true);
            break;
         // A choiceID other than 1 or 2, such as one passed to the two-argument constructor,
         // cannot be encoded.
         default:
            throw new Asn1InvalidChoiceOptionException();
      }

      return length;
   }

   @Override
   public String getElemName() {
      // Unknown ids fall back to UNDEFINED instead of throwing.
      String name = "UNDEFINED";
      switch (this.choiceID) {
         case 1:
            name = "timeStampToken";
            break;
         case 2:
            name = "genTime";
      }

      return name;
   }

   public void set_genTime(Asn1GeneralizedTime time) {
      this.setElement(2, time);
   }

   public void set_timeStampToken(ContentInfo info) {
      this.setElement(1, info);
   }

   public DVCSTime(byte choiceId, Asn1Type element) {
      this.setElement(choiceId, element);
   }
}
