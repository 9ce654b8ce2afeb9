package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

import java.io.IOException;

/**
 * SEQUENCE of header, body, optional [0] protection and optional [1] extraCerts, in that order.
 */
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

   public void decode(a_2 buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int len;
      if (explicit) {
         len = this.matchTag(buffer, Asn1Tag.A);
      } else {
         len = implicitLength;
      }

      // All fields are cleared first, so optional ones that are absent in the input read as null
      // after decode.
      this.init();
      b_2 context = new b_2(buffer, len);
      z_2 elemLen = new z_2();
      // The header comes first and must be a universal constructed SEQUENCE (class 0, form 32,
      // number 16), or decode fails as missing.
      if (!context.b((short)0, (short)32, 16, elemLen, false)) {
         throw new Asn1MissingRequiredException(buffer);
      } else {
         this.header = new PKIHeader();
         this.header.decode(buffer, true, elemLen.a);
         // If the content ends right after the header, the required body is absent.
         if (context.a()) {
            throw new Asn1MissingRequiredException(buffer);
         } else {
            // the body is a CHOICE of context tags [0]..[23]
            Asn1Tag tag = buffer.a0();
            if (!tag.a(0, (short)128) && !tag.a(1, (short)128) && !tag.a(2, (short)128) && !tag.a(3, (short)128) && !tag.a(4, (short)128) && !tag.a(5, (short)128) && !tag.a(6, (short)128) && !tag.a(7, (short)128) && !tag.a(8, (short)128) && !tag.a(9, (short)128) && !tag.a(10, (short)128) && !tag.a(11, (short)128) && !tag.a(12, (short)128) && !tag.a(13, (short)128) && !tag.a(14, (short)128) && !tag.a(15, (short)128) && !tag.a(16, (short)128) && !tag.a(17, (short)128) && !tag.a(18, (short)128) && !tag.a(19, (short)128) && !tag.a(20, (short)128) && !tag.a(21, (short)128) && !tag.a(22, (short)128) && !tag.a(23, (short)128)) {
               throw new Asn1MissingRequiredException(buffer);
            } else {
               this.body = new PKIBody();
               this.body.decode(buffer, true, elemLen.a);
               if (context.b((short)128, (short)32, 0, elemLen, true)) {
                  this.protection = new PKIProtection();
                  this.protection.decode(buffer, true, elemLen.a);
               }

               if (context.b((short)128, (short)32, 1, elemLen, false)) {
                  this.extraCerts = new PKIMessage_extraCerts();
                  this.extraCerts.decode(buffer, true, elemLen.a);
               }

               // Leftover content that starts with another SEQUENCE, [0] or [1] tag means a field
               // was repeated or is out of order. Any other trailing tag passes without error.
               if (!context.a()) {
                  tag = buffer.a0();
                  if (tag.a(16, (short)0) || tag.a(0, (short)128) || tag.a(1, (short)128)) {
                     throw new Asn1SeqOrderException();
                  }
               }
            }
         }
      }
   }

   /**
    * header and body must be non-null. Fields are written in reverse of decode order, so each
    * length is counted before the tag that wraps it.
    */
   public int encode(c_2 buffer, boolean explicit) throws Asn1Exception {
      int len = 0;
      if (this.extraCerts != null) {
         len += this.extraCerts.encode(buffer, true);
      }

      int protectionLen;
      if (this.protection != null) {
         protectionLen = this.protection.encode(buffer, true);
         // len counts protection's own encoding plus the wrapper written around it with length
         // protectionLen, matching the constructed [0] tag decode expects.
         len = len + protectionLen + buffer.V((short)32, 0, protectionLen);
      }

      len += this.body.encode(buffer, true);
      len += this.header.encode(buffer, true);
      if (explicit) {
         len += buffer.U(Asn1Tag.A, len);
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
   public PKIProtection protection;
   public PKIMessage_extraCerts extraCerts;
}
