/*
 * Represents a value that may be any of seven ASN.1 character-string types, using the runtime's
 * choice base class to hold one element and its numeric id. Values enter through the typed
 * setters, the two-argument constructor or decode. decode inspects the next universal tag, creates
 * the matching string object, stores it and lets it decode, then checks its length. encode reads
 * choiceID, checks the same length bound, and delegates output to that element, while getElemName
 * turns the id into a label. The literal ids in decode mirror the constants and must be kept in
 * step with them.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1CharString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class _title_Type extends Asn1Choice
{
	/**
	 * These are the ids kept in choiceID. decode uses the same numbers as literals (1 for UTF8 up
	 * to 7 for BMP), so a renumbered constant needs its literal changed as well.
	 */
	static final public byte _IA5STRING = 5;
	static final public byte _TELETEXSTRING = 4;
	static final public byte _PRINTABLESTRING = 3;
	static final public byte _NUMERICSTRING = 2;
	static final public byte _UNIVERSALSTRING = 6;
	static final public byte _UTF8STRING = 1;
	static final public byte _BMPSTRING = 7;


	/**
	 * Creates an empty choice to be filled by decode or a setter before encoding.
	 */
	public _title_Type ()
	{
	}

	/**
	 * id must correspond to the class of elem, because encode casts getElement() according to
	 * choiceID. For example, id 5 paired with an Asn1BMPString throws a ClassCastException at
	 * encode time.
	 */
	public _title_Type (byte id, Asn1Type elem)
	{
		setElement (id, elem);
	}

	/**
	 * The setters overwrite any prior alternative and do not check length. Over-long text is
	 * caught only later, by encode.
	 */
	public void set_bmpString (Asn1BMPString val)
	{
		setElement (_BMPSTRING, val);
	}

	public void set_ia5String (Asn1IA5String val)
	{
		setElement (_IA5STRING, val);
	}

	public void set_numericString (Asn1NumericString val)
	{
		setElement (_NUMERICSTRING, val);
	}

	public void set_printableString (Asn1PrintableString val)
	{
		setElement (_PRINTABLESTRING, val);
	}

	public void set_teletexString (Asn1T61String val)
	{
		setElement (_TELETEXSTRING, val);
	}

	public void set_universalString (Asn1UniversalString val)
	{
		setElement (_UNIVERSALSTRING, val);
	}

	public void set_utf8String (Asn1UTF8String val)
	{
		setElement (_UTF8STRING, val);
	}

	/**
	 * Chooses the alternative from the tag of the next element and keeps the decoded string object
	 * as the element.
	 */
	public void decode (TagDecoder d, boolean impTag, int tlen) throws Asn1Exception, IOException
	{
		int llen;
		// The tag and length llen are only used to pick a branch. The mark is reset before the
		// selected string type decodes with llen.
		Asn1Tag elemTag = d.peekTag();
		llen = d.readLength(elemTag);
		// Tag number 12 selects UTF8String. The later tests map 18, 19, 20, 22, 28 and 30 to
		// Numeric, Printable, Teletex, IA5, Universal and BMP strings.
		if (elemTag.matches (12, (short) 0)) {
			d.resetToMark();
			Asn1UTF8String utf8String = new Asn1UTF8String();
			// The element is stored before decoding, so element.decode fills the same object that
			// the following length check inspects.
			setElement (1, utf8String);
			element.decode (d, true, llen);
			// Accepts lengths 0 through 32768, so 32768 passes and 32769 raises
			// Asn1ConsVioException with the field name and length. The element stays stored when
			// this happens.
			if (
			 ((Asn1CharString)utf8String).getLength() >= 0 &&
			 ((Asn1CharString)utf8String).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("utf8String.getLength()", ((Asn1CharString)utf8String).getLength());
			}
		}
		else if (elemTag.matches (18, (short) 0)) {
			d.resetToMark();
			Asn1NumericString numericString = new Asn1NumericString();
			setElement (2, numericString);
			element.decode (d, true, llen);
			if (
			 ((Asn1CharString)numericString).getLength() >= 0 &&
			 ((Asn1CharString)numericString).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("numericString.getLength()", ((Asn1CharString)numericString).getLength());
			}
		}
		else if (elemTag.matches (19, (short) 0)) {
			d.resetToMark();
			Asn1PrintableString printableString = new Asn1PrintableString();
			setElement (3, printableString);
			element.decode (d, true, llen);
			if (
			 ((Asn1CharString)printableString).getLength() >= 0 &&
			 ((Asn1CharString)printableString).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("printableString.getLength()", ((Asn1CharString)printableString).getLength());
			}
		}
		else if (elemTag.matches (20, (short) 0)) {
			d.resetToMark();
			Asn1T61String teletexString = new Asn1T61String();
			setElement (4, teletexString);
			element.decode (d, true, llen);
			if (
			 ((Asn1CharString)teletexString).getLength() >= 0 &&
			 ((Asn1CharString)teletexString).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("teletexString.getLength()", ((Asn1CharString)teletexString).getLength());
			}
		}
		else if (elemTag.matches (22, (short) 0)) {
			d.resetToMark();
			Asn1IA5String ia5String = new Asn1IA5String();
			setElement (5, ia5String);
			element.decode (d, true, llen);
			if (
			 ((Asn1CharString)ia5String).getLength() >= 0 &&
			 ((Asn1CharString)ia5String).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("ia5String.getLength()", ((Asn1CharString)ia5String).getLength());
			}
		}
		else if (elemTag.matches (28, (short) 0)) {
			d.resetToMark();
			Asn1UniversalString universalString = new Asn1UniversalString();
			setElement (6, universalString);
			element.decode (d, true, llen);
			// Unlike the other branches, this one measures the value array's length directly, with
			// the same 0 to 32768 limit.
			if (
			 universalString.value.length >= 0 &&
			 universalString.value.length <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("universalString.getLength()", universalString.value.length);
			}
		}
		else if (elemTag.matches (30, (short) 0)) {
			d.resetToMark();
			Asn1BMPString bmpString = new Asn1BMPString();
			setElement (7, bmpString);
			element.decode (d, true, llen);
			if (
			 ((Asn1CharString)bmpString).getLength() >= 0 &&
			 ((Asn1CharString)bmpString).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("bmpString.getLength()", ((Asn1CharString)bmpString).getLength());
			}
		}
		else {
			// A tag matching none of the seven string types is reported together with the decoder
			// and the tag.
			throw new Asn1InvalidChoiceOptionException(d, elemTag);
	    }
	}

	/**
	 * Sums into totalLen the length returned by the chosen element's encode. The bound is
	 * rechecked because values set through setters were never checked.
	 */
	public int encode (ReverseEncoder e, boolean impTag) throws Asn1Exception
	{
		int totalLen=0;
		// The casts below assume the stored element's class matches choiceID.
		switch (choiceID) {
			case _UTF8STRING :
			if (
			 ((Asn1CharString)((Asn1UTF8String)getElement())).getLength() >= 0 &&
			 ((Asn1CharString)((Asn1UTF8String)getElement())).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("utf8String.getLength()", ((Asn1CharString)((Asn1UTF8String)getElement())).getLength());
			}
			// Runs only after the bound check has passed, so a rejected value writes nothing here.
			totalLen += ((Asn1UTF8String)getElement()).encode (e, true);
			break;
			case _NUMERICSTRING :
			if (
			 ((Asn1CharString)((Asn1NumericString)getElement())).getLength() >= 0 &&
			 ((Asn1CharString)((Asn1NumericString)getElement())).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("numericString.getLength()", ((Asn1CharString)((Asn1NumericString)getElement())).getLength());
			}
			totalLen += ((Asn1NumericString)getElement()).encode (e, true);
			break;
			case _PRINTABLESTRING :
			if (
			 ((Asn1CharString)((Asn1PrintableString)getElement())).getLength() >= 0 &&
			 ((Asn1CharString)((Asn1PrintableString)getElement())).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("printableString.getLength()", ((Asn1CharString)((Asn1PrintableString)getElement())).getLength());
			}
			totalLen += ((Asn1PrintableString)getElement()).encode (e, true);
			break;
			case _TELETEXSTRING :
			if (
			 ((Asn1CharString)((Asn1T61String)getElement())).getLength() >= 0 &&
			 ((Asn1CharString)((Asn1T61String)getElement())).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("teletexString.getLength()", ((Asn1CharString)((Asn1T61String)getElement())).getLength());
			}
			totalLen += ((Asn1T61String)getElement()).encode (e, true);
			break;
			case _IA5STRING :
			if (
			 ((Asn1CharString)((Asn1IA5String)getElement())).getLength() >= 0 &&
			 ((Asn1CharString)((Asn1IA5String)getElement())).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("ia5String.getLength()", ((Asn1CharString)((Asn1IA5String)getElement())).getLength());
			}
			totalLen += ((Asn1IA5String)getElement()).encode (e, true);
			break;
			case _UNIVERSALSTRING :
			if (
			 ((Asn1UniversalString)getElement()).getLength() >= 0 &&
			 ((Asn1UniversalString)getElement()).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("universalString.getLength()", ((Asn1UniversalString)getElement()).getLength());
			}
			totalLen += ((Asn1UniversalString)getElement()).encode (e, true);
			break;
			case _BMPSTRING :
			if (
			 ((Asn1CharString)((Asn1BMPString)getElement())).getLength() >= 0 &&
			 ((Asn1CharString)((Asn1BMPString)getElement())).getLength() <= 32768
			)
			{
			}
			else {
				throw new Asn1ConsVioException("bmpString.getLength()", ((Asn1CharString)((Asn1BMPString)getElement())).getLength());
			}
			totalLen += ((Asn1BMPString)getElement()).encode (e, true);
			break;
		  default:
			// Thrown when choiceID holds none of the seven ids.
			throw new Asn1InvalidChoiceOptionException();
		}
		return totalLen;
	}

	/**
	 * Returns the label of the selected alternative, using the same names as the exception
	 * messages.
	 */
	public String getElemName ()
	{
		switch (choiceID) {
		  case _BMPSTRING:
			return "bmpString";
		  case _IA5STRING:
			return "ia5String";
		  case _NUMERICSTRING:
			return "numericString";
		  case _PRINTABLESTRING:
			return "printableString";
		  case _TELETEXSTRING:
			return "teletexString";
		  case _UNIVERSALSTRING:
			return "universalString";
		  case _UTF8STRING:
			return "utf8String";
		}
		// Ids outside 1 to 7 give "UNDEFINED" rather than an exception.
		return "UNDEFINED";
	}
}
