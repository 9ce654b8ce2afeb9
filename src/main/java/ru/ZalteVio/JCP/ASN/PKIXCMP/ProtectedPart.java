/*
 * Decodes and encodes a SEQUENCE of a required header and a required body chosen by context tag
 * [0] to [23]. These are the same first two parts as PKIMessage, without protection or extra
 * certificates. decode checks the header tag, then peeks at the next tag to confirm a body is
 * present before decoding it. encode writes the body before the header, so the outer length is
 * known last.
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

   public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
      {
         int len;

         if (explicit)
            {
               len = this.matchTag(buffer, Asn1Tag.SEQUENCE);
            }

         else
         {
            len = implicitLength;
         }

         // Both fields are cleared, so parts from an earlier decode never mix with new ones.
         this.init();
         ContentBounds context = new ContentBounds(buffer, len);
         IntHolder elemLen = new IntHolder();

         // The header must come first, as universal constructed tag 16 (SEQUENCE).
         if (!context.decodeNext((short)0, (short)32, 16, elemLen, false))
            {
               throw new Asn1MissingRequiredException(buffer);
            }

         this.header = new PKIHeader();
         this.header.decode(buffer, true, elemLen.value);

         // If the content ends after the header, there is no body, and decoding fails.
         if (context.atEnd())
            {
               throw new Asn1MissingRequiredException(buffer);
            }

         // the body is a CHOICE of context tags [0]..[23]
         Asn1Tag tag = buffer.peekTag();

         if (tag.matches(0, (short)128) || tag.matches(1, (short)128) || tag.matches(2, (short)128) || tag.matches(3, (short)128) || tag.matches(4, (short)128) || tag.matches(5, (short)128) || tag.matches(6, (short)128) || tag.matches(7, (short)128) || tag.matches(8, (short)128) || tag.matches(9, (short)128) || tag.matches(10, (short)128) || tag.matches(11, (short)128) || tag.matches(12, (short)128) || tag.matches(13, (short)128) || tag.matches(14, (short)128) || tag.matches(15, (short)128) || tag.matches(16, (short)128) || tag.matches(17, (short)128) || tag.matches(18, (short)128) || tag.matches(19, (short)128) || tag.matches(20, (short)128) || tag.matches(21, (short)128) || tag.matches(22, (short)128) || tag.matches(23, (short)128))
            {
               this.body = new PKIBody();
               this.body.decode(buffer, true, elemLen.value);

               // Only a trailing SEQUENCE tag is treated as out of order, for example a second
               // header; any other leftover tag is ignored.
               if (!context.atEnd())
                  {
                     tag = buffer.peekTag();

                     if (tag.matches(16, (short)0))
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

   public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception
      {
         int len = 0;
         // The body is written first because the output is built back to front. Both header and
         // body must be non-null.
         len += this.body.encode(buffer, true);
         len += this.header.encode(buffer, true);

         if (explicit)
            {
               len += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, len);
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
