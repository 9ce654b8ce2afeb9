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
 * SEQUENCE of header and body only: PKIMessage's first two fields, without protection or
 * extraCerts.
 */
public class ProtectedPart extends Asn1Type
	 {
   public ProtectedPart()
      {
      }

   public ProtectedPart(PKIHeader _header, PKIBody _body)
      {
         this.header = _header;
         this.body = _body;
      }

   public void decode(a_2 buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
      {
         int len;

         if (explicit)
            {
               len = this.matchTag(buffer, Asn1Tag.A);
            }

         else
         {
            len = implicitLength;
         }

         this.init();
         b_2 context = new b_2(buffer, len);
         z_2 elemLen = new z_2();

         // The header must come first as a universal constructed SEQUENCE, or decode fails as
         // missing.
         if (!context.b((short)0, (short)32, 16, elemLen, false))
            {
               throw new Asn1MissingRequiredException(buffer);
            }

         this.header = new PKIHeader();
         this.header.decode(buffer, true, elemLen.a);

         // If the content ends right after the header, the required body is absent.
         if (context.a())
            {
               throw new Asn1MissingRequiredException(buffer);
            }

         // the body is a CHOICE of context tags [0]..[23]
         Asn1Tag tag = buffer.a0();

         // Any tag outside [0]..[23] in body position is reported as a missing body.
         if (tag.a(0, (short)128) || tag.a(1, (short)128) || tag.a(2, (short)128) || tag.a(3, (short)128) || tag.a(4, (short)128) || tag.a(5, (short)128) || tag.a(6, (short)128) || tag.a(7, (short)128) || tag.a(8, (short)128) || tag.a(9, (short)128) || tag.a(10, (short)128) || tag.a(11, (short)128) || tag.a(12, (short)128) || tag.a(13, (short)128) || tag.a(14, (short)128) || tag.a(15, (short)128) || tag.a(16, (short)128) || tag.a(17, (short)128) || tag.a(18, (short)128) || tag.a(19, (short)128) || tag.a(20, (short)128) || tag.a(21, (short)128) || tag.a(22, (short)128) || tag.a(23, (short)128))
            {
               this.body = new PKIBody();
               this.body.decode(buffer, true, elemLen.a);

               if (!context.a())
                  {
                     tag = buffer.a0();

                     // Only a second SEQUENCE tag after the body is an order error. Other trailing
                     // tags pass.
                     if (tag.a(16, (short)0))
                        {
                           throw new Asn1SeqOrderException();
                        }
                  }
            }

         else
         {
            throw new Asn1MissingRequiredException(buffer);
         }
      }

   /**
    * header and body must both be non-null. The body is written before the header, the reverse of
    * decode order, so the full length is known before the outer tag.
    */
   public int encode(c_2 buffer, boolean explicit) throws Asn1Exception
      {
         int len = 0;
         len += this.body.encode(buffer, true);
         len += this.header.encode(buffer, true);

         if (explicit)
            {
               len += buffer.U(Asn1Tag.A, len);
            }

         return len;
      }

   public void init()
      {
         this.header = null;
         this.body = null;
      }

   public PKIHeader header;
   public PKIBody body;
}
