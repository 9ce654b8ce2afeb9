/*
 * Decodes and encodes a message SEQUENCE made of a required header, a required body chosen by a
 * context tag [0] to [23], an optional [0]-tagged protection and optional extraCerts. decode reads
 * the parts strictly in that order and checks each tag before building its object. encode writes
 * the parts in reverse, so each length is known before its header is written.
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

public class PKIMessage extends Asn1Type {

   public PKIMessage() {
   }

   public PKIMessage(PKIHeader _header, PKIBody _body) {
      this.header = _header;
      this.body = _body;
   }

   public PKIMessage(PKIHeader _header, PKIBody _body, PKIProtection _protection, PKIMessage_extraCerts _extraCerts) {
      this.header = _header;
      this.body = _body;
      this.protection = _protection;
      this.extraCerts = _extraCerts;
   }

   public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int len;
      if (explicit) {
         len = this.matchTag(buffer, Asn1Tag.SEQUENCE);
      } else {
         len = implicitLength;
      }

      // Every field is cleared first, so a reused object keeps no optional part from an earlier
      // decode.
      this.init();
      ContentBounds context = new ContentBounds(buffer, len);
      IntHolder elemLen = new IntHolder();
      // The header must come first, as universal constructed tag 16 (SEQUENCE); without it
      // decoding stops with a missing-required error.
      if (!context.decodeNext((short)0, (short)32, 16, elemLen, false)) {
         throw new Asn1MissingRequiredException(buffer);
      } else {
         this.header = new PKIHeader();
         this.header.decode(buffer, true, elemLen.value);
         // If the content ends right after the header, the required body is absent.
         if (context.atEnd()) {
            throw new Asn1MissingRequiredException(buffer);
         } else {
            // the body is a CHOICE of context tags [0]..[23]
            Asn1Tag tag = buffer.peekTag();
            if (!tag.matches(0, (short)128) && !tag.matches(1, (short)128) && !tag.matches(2, (short)128) && !tag.matches(3, (short)128) && !tag.matches(4, (short)128) && !tag.matches(5, (short)128) && !tag.matches(6, (short)128) && !tag.matches(7, (short)128) && !tag.matches(8, (short)128) && !tag.matches(9, (short)128) && !tag.matches(10, (short)128) && !tag.matches(11, (short)128) && !tag.matches(12, (short)128) && !tag.matches(13, (short)128) && !tag.matches(14, (short)128) && !tag.matches(15, (short)128) && !tag.matches(16, (short)128) && !tag.matches(17, (short)128) && !tag.matches(18, (short)128) && !tag.matches(19, (short)128) && !tag.matches(20, (short)128) && !tag.matches(21, (short)128) && !tag.matches(22, (short)128) && !tag.matches(23, (short)128)) {
               throw new Asn1MissingRequiredException(buffer);
            } else {
               this.body = new PKIBody();
               this.body.decode(buffer, true, elemLen.value);
               // Protection is optional and carried under context tag [0]; when the next tag is
               // different, the field stays null.
               if (context.decodeNext((short)128, (short)32, 0, elemLen, true)) {
                  this.protection = new PKIProtection();
                  this.protection.decode(buffer, true, elemLen.value);
               }

               if (context.decodeNext((short)128, (short)32, 1, elemLen, false)) {
                  this.extraCerts = new PKIMessage_extraCerts();
                  this.extraCerts.decode(buffer, true, elemLen.value);
               }

               // Leftover content that starts with a tag from an earlier slot means the parts were
               // out of order, for example [1] extraCerts followed by [0] protection. Any other
               // trailing tag is left unread and raises no error.
               if (!context.atEnd()) {
                  tag = buffer.peekTag();
                  if (tag.matches(16, (short)0) || tag.matches(0, (short)128) || tag.matches(1, (short)128)) {
                     throw new Asn1SeqOrderException();
                  }
               }
            }
         }
      }
   }

   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
      int len = 0;
      // Parts are written back to front, so extraCerts goes first. Header and body are encoded
      // unconditionally and must be set before calling this.
      if (this.extraCerts != null) {
         len += this.extraCerts.encode(buffer, true);
      }

      int protectionLen;
      if (this.protection != null) {
         protectionLen = this.protection.encode(buffer, true);
         // Protection receives its [0] wrapper here rather than in its own encode, with
         // protectionLen as the length of the wrapped content.
         len = len + protectionLen + buffer.writeTaggedLength((short)32, 0, protectionLen);
      }

      len += this.body.encode(buffer, true);
      len += this.header.encode(buffer, true);
      if (explicit) {
         len += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, len);
      }

      return len;
   }

   public void init() {
      this.header = null;
      this.body = null;
      this.protection = null;
      this.extraCerts = null;
   }

   public PKIHeader header;
   public PKIBody body;
   /**
    * These optional fields stay null when absent on decode and are skipped on encode.
    */
   public PKIProtection protection;
   public PKIMessage_extraCerts extraCerts;
}
