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

import ru.ZalteVio.JCP.ASN.CPPKIXCMP.PKIFreeText;

/**
 * SEQUENCE of a required status, then optional statusString and failInfo, in that order.
 */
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

   /**
    * Wraps a raw number in a new PKIStatus, with no range check against the PKIStatus constants.
    */
   public PKIStatusInfo(long statusValue) {
      this.status = new PKIStatus(statusValue);
   }

   public PKIStatusInfo(long statusValue, PKIFreeText _statusString, PKIFailureInfo _failInfo) {
      this.status = new PKIStatus(statusValue);
      this.statusString = _statusString;
      this.failInfo = _failInfo;
   }

   public void decode(a_2 buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int len;
      if (explicit) {
         len = this.matchTag(buffer, Asn1Tag.A);
      } else {
         len = implicitLength;
      }

      this.init();
      b_2 context = new b_2(buffer, len);
      z_2 elemLen = new z_2();
      // status must lead as a universal primitive INTEGER (number 2), or decode fails as missing.
      if (!context.b((short)0, (short)0, 2, elemLen, false)) {
         throw new Asn1MissingRequiredException(buffer);
      } else {
         this.status = new PKIStatus();
         this.status.decode(buffer, true, elemLen.a);
         // statusString is recognised by a constructed SEQUENCE tag, and failInfo by a primitive
         // BIT STRING tag (number 3).
         if (context.b((short)0, (short)32, 16, elemLen, false)) {
            this.statusString = new PKIFreeText();
            this.statusString.decode(buffer, true, elemLen.a);
         }

         if (context.b((short)0, (short)0, 3, elemLen, false)) {
            this.failInfo = new PKIFailureInfo();
            this.failInfo.decode(buffer, true, elemLen.a);
         }

         // Another INTEGER, SEQUENCE or BIT STRING tag after the optional fields means a field was
         // repeated or is out of order.
         if (!context.a()) {
            Asn1Tag tag = buffer.a0();
            if (tag.a(2, (short)0) || tag.a(16, (short)0) || tag.a(3, (short)0)) {
               throw new Asn1SeqOrderException();
            }
         }

      }
   }

   /**
    * status must be non-null. Fields are written in reverse of decode order, optional ones only
    * when set.
    */
   public int encode(c_2 buffer, boolean explicit) throws Asn1Exception {
      int len = 0;
      if (this.failInfo != null) {
         len += this.failInfo.encode(buffer, true);
      }

      if (this.statusString != null) {
         len += this.statusString.encode(buffer, true);
      }

      len += this.status.encode(buffer, true);
      if (explicit) {
         len += buffer.U(Asn1Tag.A, len);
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
