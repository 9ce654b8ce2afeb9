package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Tracks the bounds of the contents of a value while its elements are
 * decoded from a stream.
 */
public final class ContentBounds
{
   public final TagDecoder stream;
   public final int     length;
   public final int     startPos;
   public final Asn1Tag       tag;

   /**
    * Construct bounds starting at the current stream position.
    * @param stream the stream holding the data to decode
    * @param length the encoded length of the contents (-9999 if indefinite)
    */
   public ContentBounds (TagDecoder stream, int length) {
      this.stream   = stream;
      // Construct right after reading the enclosing length: positions are measured from here.
      this.startPos = stream.position;
      this.length   = length;
      this.tag      = new Asn1Tag ();
   }

   /**
    * Determine whether the contents have been fully read.
    *
    * @return <code>true</code> if the end of the contents is reached,
    *              <code>false</code> otherwise.
    *
    * @throws Asn1Exception   An error condition exists in the ASN.1 data 
    *                            being decoded.
    * @throws IOException      Failed to read the source ASN.1 data stream 
    *                            properly.
    */
   public final boolean atEnd()
      throws Asn1Exception, IOException
   {
      if (length == Asn1Type.INDEFINITE_LENGTH) {
         // The end of indefinite-length contents is marked by tag class 0, number 0.
         if (stream.matchTag ((short) 0, (short) 0, 0,
                              null, new IntHolder())) {
            // The next tag is 0, the end-of-contents marker of this
            // indefinite-length value; it is left in the stream.
            stream.resetToMark ();
            return true;
         }
         else return false;
      }
      else return (stream.position - startPos) >= length;
   }

   /**
    * Reads the next tag and length, unless the contents are exhausted,
    * and checks whether the tag matches the expected class and number.
    * The length read must fit in the contents that remain.
    *
    * @param _class        Expected tag class
    * @param constructed   Tag constructed modifier (not used in the match)
    * @param tag           Expected tag value
    * @param lenIndex      Place to store the length that was read
    * @param keepPos       If <tt>true</tt>, stay after a matching tag and
    *                      length; if <tt>false</tt>, go back to before them
    * @return              True if the tag matched, false otherwise
    * @throws IOException 
    * @throws Asn1Exception 
    */
   public final boolean decodeNext (short _class, short constructed, int tag,
                              IntHolder lenIndex, boolean keepPos)
                              throws Asn1Exception, IOException
   {
      boolean result = false;

      // At the end nothing is read, false is returned and lenIndex is left untouched.
      if (!atEnd()) {
         // lenIndex must not be null: matchTag would fill its own holder, but the check below
         // reads lenIndex.
         result = stream.matchTag (_class, constructed, tag, this.tag,
                                   lenIndex);

         if (length != Asn1Type.INDEFINITE_LENGTH &&
             lenIndex.value != Asn1Type.INDEFINITE_LENGTH) {
            // Is length greater than space left?
            int currentLength = stream.position - startPos;
            // currentLength includes the tag and length just read: with outer length 10 and a
            // 2-byte header, an inner length of 8 fits and 9 throws. The check runs whether or not
            // the tag matched.
            if (lenIndex.value < 0 ||
                lenIndex.value > length - currentLength)
               throw new Asn1InvalidLengthException();
         }

         // Unless asked to keep the position, go back to before the
         // matched tag.
         if (result && keepPos == false)
            stream.resetToMark ();
      }

      return result;
   }
}
