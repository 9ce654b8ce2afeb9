/*
 * Holds one of five ASN.1 string types and reads or writes it as tag-length-value bytes,
 * optionally wrapped in TAG. decode picks the alternative from the peeked universal tag, stores a
 * fresh string through setElement and lets that string read itself. encode switches on choiceID
 * and lets the stored string write itself. Both directions refuse a string whose length is below 1
 * or above the common upper bound.
 */
package ru.ZalteVio.JCP.ASN.CertificateExtensions;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

/**
 * A choice of five string types wrapped in TAG, context [1] constructed. choiceID holds 1 to 5,
 * matching the constants below.
 */
public class EDIPartyName_partyName extends Asn1Choice {

   /**
    * Choice ids as setElement takes them; they follow the order of the set_ methods, not the order
    * of these declarations.
    */
   public static final byte _UTF8STRING = 1;
   public static final byte _BMPSTRING = 5;
   public static final byte _TELETEXSTRING = 3;
   public static final byte _PRINTABLESTRING = 2;
   public static final byte _UNIVERSALSTRING = 4;
   /**
    * Tag class 128 is context-specific and 32 is the constructed flag, so TAG is the [1] wrapper
    * that decode matches and encode writes when explicit is true.
    */
   public static final Asn1Tag TAG = new Asn1Tag(1, (short)128, (short)32);


   /**
    * Each setter stores its string under its choice id, replacing whatever alternative was held
    * before.
    */
   public void set_utf8String(Asn1UTF8String string) {
      this.setElement(1, string);
   }

   public void set_printableString(Asn1PrintableString string) {
      this.setElement(2, string);
   }

   public void set_teletexString(Asn1T61String string) {
      this.setElement(3, string);
   }

   public void set_universalString(Asn1UniversalString string) {
      this.setElement(4, string);
   }

   public void set_bmpString(Asn1BMPString string) {
      this.setElement(5, string);
   }

   @Override
   public void decode(TagDecoder tagDecoder, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      // With explicit true, the outer [1] tag and its length come first and must match TAG before
      // the inner string is looked at.
      if(explicit) {
         this.matchTag(tagDecoder, TAG);
      }

      // The inner tag is only peeked; once a branch is chosen, the decoder is reset to the mark so
      // the string's own decode, run with explicit true, reads that tag and length again.
      Asn1Tag tag = tagDecoder.peekTag();
      int length = tagDecoder.readLength(tag);
      Asn1UTF8String utf8String;
      Asn1PrintableString printableString;
      Asn1T61String teletexString;
      Asn1UniversalString universalString;
      Asn1BMPString bmpString;
      // Universal tag 12 is UTF8String; the later branches test 19 PrintableString, 20
      // TeletexString, 28 UniversalString and 30 BMPString.
      if(tag.matches(12, (short)0)) {
         tagDecoder.resetToMark();
         utf8String = new Asn1UTF8String();
         this.setElement(1, utf8String);
         this.element.decode(tagDecoder, true, length);
         // An empty string, or one longer than the bound, is refused after decoding, with the
         // measured length in the exception.
         if(utf8String.getLength() < 1 || utf8String.getLength() > '耀') {
            throw new Asn1ConsVioException("utf8String.getLength()", utf8String.getLength());
         }
      } else if(tag.matches(19, (short)0)) {
         tagDecoder.resetToMark();
         printableString = new Asn1PrintableString();
         this.setElement(2, printableString);
         this.element.decode(tagDecoder, true, length);
         if(printableString.getLength() < 1 || printableString.getLength() > '耀') {
            throw new Asn1ConsVioException("printableString.getLength()", printableString.getLength());
         }
      } else if(tag.matches(20, (short)0)) {
         tagDecoder.resetToMark();
         teletexString = new Asn1T61String();
         this.setElement(3, teletexString);
         this.element.decode(tagDecoder, true, length);
         if(teletexString.getLength() < 1 || teletexString.getLength() > '耀') {
            throw new Asn1ConsVioException("teletexString.getLength()", teletexString.getLength());
         }
      } else if(tag.matches(28, (short)0)) {
         tagDecoder.resetToMark();
         universalString = new Asn1UniversalString();
         this.setElement(4, universalString);
         this.element.decode(tagDecoder, true, length);
         // This branch measures the decoded value array directly rather than going through
         // getLength().
         if(universalString.value.length < 1 || universalString.value.length > '耀') {
            throw new Asn1ConsVioException("universalString.getLength()", universalString.value.length);
         }
      } else {
         // A tag outside the five is not a valid alternative and fails with the decoder and the
         // tag in the exception.
         if(!tag.matches(30, (short)0)) {
            throw new Asn1InvalidChoiceOptionException(tagDecoder, tag);
         }

         tagDecoder.resetToMark();
         bmpString = new Asn1BMPString();
         this.setElement(5, bmpString);
         this.element.decode(tagDecoder, true, length);
         if(bmpString.getLength() < 1 || bmpString.getLength() > '耀') {
            throw new Asn1ConsVioException("bmpString.getLength()", bmpString.getLength());
         }
      }

   }

   /**
    * The reverse encoder writes back to front: the inner string first, then, when explicit is
    * true, the TAG header in front of it; the return is the total byte count.
    */
   @Override
   public int encode(ReverseEncoder reverseEncoder, boolean explicit) throws Asn1Exception {
      int length;
      Asn1UTF8String utf8String;
      Asn1PrintableString printableString;
      Asn1T61String teletexString;
      Asn1UniversalString universalString;
      Asn1BMPString bmpString;
      // For example, a five-character UTF8 string writes its tag, its length and five content
      // bytes, seven in all; with explicit true, a two-byte [1] header in front brings the result
      // to 9.
      switch(this.choiceID) {
      case 1:
         utf8String = (Asn1UTF8String)this.getElement();
         if(utf8String.getLength() < 1 || utf8String.getLength() > '耀') {
            throw new Asn1ConsVioException("utf8String.getLength()", utf8String.getLength());
         }

         length = utf8String.encode(reverseEncoder, true);
         break;
      case 2:
         printableString = (Asn1PrintableString)this.getElement();
         if(printableString.getLength() < 1 || printableString.getLength() > '耀') {
            throw new Asn1ConsVioException("printableString.getLength()", printableString.getLength());
         }

         length = printableString.encode(reverseEncoder, true);
         break;
      case 3:
         teletexString = (Asn1T61String)this.getElement();
         if(teletexString.getLength() < 1 || teletexString.getLength() > '耀') {
            throw new Asn1ConsVioException("teletexString.getLength()", teletexString.getLength());
         }

         length = teletexString.encode(reverseEncoder, true);
         break;
      case 4:
         universalString = (Asn1UniversalString)this.getElement();
         if(universalString.getLength() < 1 || universalString.getLength() > '耀') {
            throw new Asn1ConsVioException("universalString.getLength()", universalString.getLength());
         }

         length = universalString.encode(reverseEncoder, true);
         break;
      case 5:
         bmpString = (Asn1BMPString)this.getElement();
         if(bmpString.getLength() < 1 || bmpString.getLength() > '耀') {
            throw new Asn1ConsVioException("bmpString.getLength()", bmpString.getLength());
         }

         length = bmpString.encode(reverseEncoder, true);
         break;
      // Any choiceID outside 1 to 5 fails here, before anything is written.
      default:
         throw new Asn1InvalidChoiceOptionException();
      }

      length += 0;
      return explicit?length + reverseEncoder.writeTagAndLength(TAG, length):length;
   }

   public EDIPartyName_partyName() {}

   /**
    * The element must be of the type its choice id names, since encode casts the stored element by
    * that id.
    */
   public EDIPartyName_partyName(byte choice, Asn1Type element) {
      this.setElement(choice, element);
   }

   /**
    * Gives the field name of the held alternative, or UNDEFINED when choiceID is none of 1 to 5.
    */
   @Override
   public String getElemName() {
      switch(this.choiceID) {
      case 1:
         return "utf8String";
      case 2:
         return "printableString";
      case 3:
         return "teletexString";
      case 4:
         return "universalString";
      case 5:
         return "bmpString";
      default:
         return "UNDEFINED";
      }
   }
}
