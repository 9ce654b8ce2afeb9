/*
 * Holds a postal code as an ASN.1 CHOICE between a NumericString and a PrintableString, each 1 to
 * 32768 characters long. Decoding chooses the alternative from the next tag, stores it with
 * setElement and then checks the length. Encoding switches on choiceID, re-checks the stored
 * element and writes it. The setters and the two-argument constructor fill the choice, and
 * getElemName names the one held.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1CharString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class PostalCode extends Asn1Choice {

	/**
	 * NUMERIC CODE
	 */
	public static final byte _NUMERIC_CODE = 1;

	/**
	 * PRINTABLE CODE
	 */
	public static final byte _PRINTABLE_CODE = 2;

	public PostalCode() {
	}

	public void decode(TagDecoder decoder, boolean bExplicitTag, int caller_length) throws
			  Asn1Exception, IOException {
		Asn1Tag tag;
		int length;

		// Peeking the tag and length only picks the alternative; resetToMark rewinds so the chosen
		// element decodes its own tag and length.
		tag = decoder.peekTag();
		length = decoder.readLength(tag);

		// 18 selects the numeric alternative and 19 the printable one; other tags raise
		// Asn1InvalidChoiceOptionException.
		if (tag.matches(18, (short) 0)) {
			decoder.resetToMark();

			Asn1CharString numeric_codeTmp = new Asn1NumericString();
			setElement(_NUMERIC_CODE, numeric_codeTmp);
			element.decode(decoder, true, length);

			// Bounds are inclusive: lengths 1 and 32768 pass, while an empty code of length 0 or
			// one of 32769 characters throws after the element has already been stored as the
			// choice.
			if ((numeric_codeTmp.getLength() < 1) ||
			    (numeric_codeTmp.getLength() > 32768)) {
				throw new Asn1ConsVioException("numeric_code.getLength()", numeric_codeTmp.getLength());
			}
		}
		else if (tag.matches(19, (short) 0)) {
			decoder.resetToMark();

			Asn1CharString printable_codeTmp = new Asn1PrintableString();
			setElement(_PRINTABLE_CODE, printable_codeTmp);
			element.decode(decoder, true, length);
			if ((printable_codeTmp.getLength() < 1) ||
			    (printable_codeTmp.getLength() > 32768)) {
				throw new Asn1ConsVioException("printable_code.getLength()", printable_codeTmp.getLength());
			}
		}
		else {
			throw new Asn1InvalidChoiceOptionException(decoder, tag);
		}
	}

	public int encode(ReverseEncoder encoder, boolean bExplicitTag) throws Asn1Exception {
		int total_length, tag;

		total_length = 0;
		switch (choiceID) {
		case _NUMERIC_CODE:
			Asn1NumericString numeric_code = (Asn1NumericString)getElement();

			// Encoding applies the same 1 to 32768 bound before writing, so a value passed to
			// set_numeric_code is checked here rather than when it is set.
			if ((numeric_code.getLength() < 1) ||
			    (numeric_code.getLength() > 32768)) {
				throw new Asn1ConsVioException("numeric_code.getLength()", numeric_code.getLength());
			}
			// Passing true makes the element write its own tag; the returned byte count is added
			// to the total.
			tag = numeric_code.encode(encoder, true);
			total_length += tag;
			break;
		case _PRINTABLE_CODE:
			Asn1PrintableString printable_code = (Asn1PrintableString)getElement();

			if ((printable_code.getLength() < 1) ||
			    (printable_code.getLength() > 32768)) {
				throw new Asn1ConsVioException("printable_code.getLength()", printable_code.getLength());
			}
			tag = printable_code.encode(encoder, true);
			total_length += tag;
			break;
		default:
			// Reached when choiceID holds neither constant.
			throw new Asn1InvalidChoiceOptionException();
		}

		return total_length;
	}

	public String getElemName() {
		switch (choiceID) {
		case _NUMERIC_CODE:
			return "numeric_code";
		case _PRINTABLE_CODE:
			return "printable_code";
		}
		return "UNDEFINED";
	}

	public void set_numeric_code(Asn1NumericString value) {
		setElement(_NUMERIC_CODE, value);
	}

	public void set_printable_code(Asn1PrintableString value) {
		setElement(_PRINTABLE_CODE, value);
	}

	public PostalCode(byte init_choice, Asn1Type init_element) {
		setElement(init_choice, init_element);
	}

}
