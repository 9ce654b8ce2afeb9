/*
 * Holds one ASN.1 character string that may be any of seven string types, keeping the chosen
 * alternative and its id (1 to 7) in the Asn1Choice base state. decode reads the tag, picks the
 * matching string type, stores it through setElement and lets it parse its own tag and length.
 * encode goes the other way through getElement and the current choiceID. Both directions enforce
 * the same 0 to 32768 length range, so a value given to a setter is only checked when encode runs.
 */
package ru.ZalteVio.JCP.ASN.Gost_Qualified_Certificate;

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

public class OGRNIP
	extends Asn1Choice
{
	/**
	 * Choice ids used by the encode switch and getElemName; decode and the setters repeat the same
	 * numbers as literals, so a change here must be made there too.
	 */
	public static final byte _BMPSTRING = (byte) 7;
	public static final byte _IA5STRING = (byte) 5;
	public static final byte _NUMERICSTRING = (byte) 2;
	public static final byte _PRINTABLESTRING = (byte) 3;
	public static final byte _TELETEXSTRING = (byte) 4;
	public static final byte _UNIVERSALSTRING = (byte) 6;
	public static final byte _UTF8STRING = (byte) 1;

	public OGRNIP()
	{
	}

	/**
	 * Stores type under choiceId without checking that they agree; encode casts by choiceID, so id
	 * 2 paired with an Asn1UTF8String ends in a ClassCastException.
	 */
	public OGRNIP(byte choiceId, Asn1Type type)
	{
		setElement(choiceId, type);
	}

	@Override
	public void decode(TagDecoder buffer, boolean explicit, int length)
			throws Asn1Exception,
			IOException {
		// The incoming length argument is replaced by the length read after this tag, and explicit
		// is not consulted.
		Asn1Tag tag = buffer.peekTag();
		length = buffer.readLength(tag);
		// 12, 18, 19, 20, 22, 28 and 30 are the ASN.1 universal tag numbers for UTF8String,
		// NumericString, PrintableString, TeletexString, IA5String, UniversalString and BMPString,
		// matching the types built in each branch; the first match wins.
		if (tag.matches(12, (short)0)) {
			// Rewinds to the mark so the string type, decoding with explicit true, reads the tag
			// and length itself.
			buffer.resetToMark();
			Asn1CharString utf8String = new Asn1UTF8String();
			// Stored before parsing because the next line decodes through this.element; if parsing
			// or the range check fails, the choice keeps this id and the partly read value.
			setElement(1, utf8String);
			this.element.decode(buffer, true, length);
			// Accepts 0 to 32768 characters inclusive; a 32769-character value is fully read and
			// then throws Asn1ConsVioException.
			if ((utf8String.getLength() >= 0) && (utf8String.getLength() <= 32768)) {
				return;
			}
			throw new Asn1ConsVioException("utf8String.getLength()", utf8String.getLength());
		}
		if (tag.matches(18, (short)0)) {
			buffer.resetToMark();
			Asn1CharString numericString = new Asn1NumericString();
			setElement(2, numericString);
			this.element.decode(buffer, true, length);
			if ((numericString.getLength() >= 0) && (numericString.getLength() <= 32768)) {
				return;
			}
			throw new Asn1ConsVioException("numericString.getLength()", numericString.getLength());
		}
		if (tag.matches(19, (short)0)) {
			buffer.resetToMark();
			Asn1CharString printableString = new Asn1PrintableString();
			setElement(3, printableString);
			this.element.decode(buffer, true, length);
			if ((printableString.getLength() >= 0) && (printableString.getLength() <= 32768)) {
				return;
			}
			throw new Asn1ConsVioException("printableString.getLength()", printableString.getLength());
		}
		if (tag.matches(20, (short)0)) {
			buffer.resetToMark();
			Asn1CharString teletexString = new Asn1T61String();
			setElement(4, teletexString);
			this.element.decode(buffer, true, length);
			if ((teletexString.getLength() >= 0) && (teletexString.getLength() <= 32768)) {
				return;
			}
			throw new Asn1ConsVioException("teletexString.getLength()", teletexString.getLength());
		}
		if (tag.matches(22, (short)0)) {
			buffer.resetToMark();
			Asn1CharString ia5String = new Asn1IA5String();
			setElement(5, ia5String);
			this.element.decode(buffer, true, length);
			if ((ia5String.getLength() >= 0) && (ia5String.getLength() <= 32768)) {
				return;
			}
			throw new Asn1ConsVioException("ia5String.getLength()", ia5String.getLength());
		}
		if (tag.matches(28, (short)0)) {
			buffer.resetToMark();
			Asn1UniversalString universalString = new Asn1UniversalString();
			setElement(6, universalString);
			this.element.decode(buffer, true, length);
			// The universal string is measured by the length of its value array instead of
			// getLength.
			if ((universalString.value.length >= 0) && (universalString.value.length <= 32768)) {
				return;
			}
			throw new Asn1ConsVioException("universalString.getLength()", universalString.value.length);
		}
		if (tag.matches(30, (short)0)) {
			buffer.resetToMark();
			Asn1CharString bmpString = new Asn1BMPString();
			setElement(7, bmpString);
			this.element.decode(buffer, true, length);
			if ((bmpString.getLength() >= 0) && (bmpString.getLength() <= 32768)) {
				return;
			}
			throw new Asn1ConsVioException("bmpString.getLength()", bmpString.getLength());
		}
		// Reached for any other tag, for example an OCTET STRING tag 4, so the input is none of
		// the seven alternatives.
		throw new Asn1InvalidChoiceOptionException(buffer, tag);
	}

	@Override
	public int encode(ReverseEncoder buffer, boolean explicit)
			throws Asn1Exception {
		// The result is the byte count written by the one alternative, which carries its own tag
		// (explicit true); the choice adds no wrapper, hence the + 0.
		int len = 0;
		switch (this.choiceID) {
		// Any choiceID outside 1 to 7, such as id 9 given to the two-argument constructor, throws
		// before anything is written.
		default:
			throw new Asn1InvalidChoiceOptionException();
		case 1:
			Asn1UTF8String utf8String = (Asn1UTF8String)getElement();
			// Checked before encoding, so a 40000-character value fails without touching the
			// buffer.
			if ((utf8String.getLength() < 0) || (utf8String.getLength() > 32768)) {
				throw new Asn1ConsVioException("utf8String.getLength()", utf8String.getLength());
			}
			len = len + utf8String.encode(buffer, true);
			break;
		case 2:
			Asn1NumericString numericString = (Asn1NumericString)getElement();
			if ((numericString.getLength() < 0) || (numericString.getLength() > 32768)) {
				throw new Asn1ConsVioException("numericString.getLength()", numericString.getLength());
			}
			len += numericString.encode(buffer, true);
			break;
		case 3:
			Asn1PrintableString printableString = (Asn1PrintableString)getElement();
			if ((printableString.getLength() < 0) || (printableString.getLength() > 32768)) {
				throw new Asn1ConsVioException("printableString.getLength()", printableString.getLength());
			}
			len += printableString.encode(buffer, true);
			break;
		case 4:
			Asn1T61String teletexString = (Asn1T61String)getElement();
			if ((teletexString.getLength() < 0) || (teletexString.getLength() > 32768)) {
				throw new Asn1ConsVioException("teletexString.getLength()", teletexString.getLength());
			}
			len += teletexString.encode(buffer, true);
			break;
		case 5:
			Asn1IA5String ia5String = (Asn1IA5String)getElement();
			if ((ia5String.getLength() < 0) || (ia5String.getLength() > 32768)) {
				throw new Asn1ConsVioException("ia5String.getLength()", ia5String.getLength());
			}
			len += ia5String.encode(buffer, true);
			break;
		case 6:
			Asn1UniversalString universalString = (Asn1UniversalString)getElement();
			if ((universalString.getLength() < 0) || (universalString.getLength() > 32768)) {
				throw new Asn1ConsVioException("universalString.getLength()", universalString.getLength());
			}
			len += universalString.encode(buffer, true);
			break;
		case 7:
			Asn1BMPString bmpString = (Asn1BMPString)getElement();
			if ((bmpString.getLength() < 0) || (bmpString.getLength() > 32768)) {
				throw new Asn1ConsVioException("bmpString.getLength()", bmpString.getLength());
			}
			len += bmpString.encode(buffer, true);
		}
		return len + 0;
	}

	@Override
	public String getElemName()
	{
		// Same ids as encode; any other choiceID reports UNDEFINED.
		switch (this.choiceID) {
		default:
			return "UNDEFINED";
		case 1:
			return "utf8String";
		case 2:
			return "numericString";
		case 3:
			return "printableString";
		case 4:
			return "teletexString";
		case 5:
			return "ia5String";
		case 6:
			return "universalString";
		case 7:
			return "bmpString";
		}
	}

	/**
	 * Each setter replaces whatever alternative was held before; no length check happens here.
	 */
	public void set_bmpString(Asn1BMPString value)
	{
		setElement(7, value);
	}

	public void set_ia5String(Asn1IA5String value)
	{
		setElement(5, value);
	}

	public void set_numericString(Asn1NumericString value)
	{
		setElement(2, value);
	}

	public void set_printableString(Asn1PrintableString value)
	{
		setElement(3, value);
	}

	public void set_teletexString(Asn1T61String value)
	{
		setElement(4, value);
	}

	public void set_universalString(Asn1UniversalString value)
	{
		setElement(6, value);
	}

	public void set_utf8String(Asn1UTF8String value)
	{
		setElement(1, value);
	}
}
