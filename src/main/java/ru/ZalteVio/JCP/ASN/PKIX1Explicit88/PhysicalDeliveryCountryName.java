/*
 * Holds one of two country-code alternatives as an ASN.1 CHOICE: a NumericString of exactly 3
 * characters or a PrintableString of exactly 2. Decoding picks the alternative from the next tag,
 * stores it through setElement and then checks its length. Encoding reads choiceID and the stored
 * element, applies the same length check and writes it. The setters and the two-argument
 * constructor fill the choice, and getElemName reports which one is held.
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

public class PhysicalDeliveryCountryName extends Asn1Choice {

	/**
	 * X121 DCC CODE
	 */
	public static final byte _X121_DCC_CODE = 1;

	/**
	 * ISO 3166 ALPHA2 CODE
	 */
	public static final byte _ISO_3166_ALPHA2_CODE = 2;

	public PhysicalDeliveryCountryName() {
	}

	public void decode(TagDecoder decoder, boolean bExplicitTag, int caller_length) throws
			  Asn1Exception, IOException {
		Asn1Tag tag;
		int length;

		// The tag and length are read only to pick the alternative; resetToMark then rewinds so
		// the element's own decode, called with true, reads them again.
		tag = decoder.peekTag();
		length = decoder.readLength(tag);

		// Tag 18 is the universal NumericString tag and 19 the PrintableString tag; any other tag
		// fails with Asn1InvalidChoiceOptionException.
		if (tag.matches(18, (short) 0)) {
			decoder.resetToMark();

			Asn1CharString x121_dcc_codeTmp = new Asn1NumericString();
			setElement(_X121_DCC_CODE, x121_dcc_codeTmp);
			element.decode(decoder, true, length);

			// The length is checked after decoding, so a 4-digit value such as 1234 is already
			// stored as the current choice when this throws.
			if (x121_dcc_codeTmp.getLength() != 3) {
				throw new Asn1ConsVioException("x121_dcc_code.getLength()", x121_dcc_codeTmp.getLength());
			}
		}
		else if (tag.matches(19, (short) 0)) {
			decoder.resetToMark();

			Asn1CharString iso_3166_alpha2_codeTmp = new Asn1PrintableString();
			setElement(_ISO_3166_ALPHA2_CODE, iso_3166_alpha2_codeTmp);
			element.decode(decoder, true, length);
			if (iso_3166_alpha2_codeTmp.getLength() != 2) {
				throw new Asn1ConsVioException("iso_3166_alpha2_code.getLength()", iso_3166_alpha2_codeTmp.getLength());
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
		case _X121_DCC_CODE:
			// The cast requires the element stored for this choice to be an Asn1NumericString; an
			// element of another type set through the two-argument constructor throws
			// ClassCastException here.
			Asn1NumericString x121_dcc_code = (Asn1NumericString)getElement();

			if (x121_dcc_code.getLength() != 3) {
				throw new Asn1ConsVioException("x121_dcc_code.getLength()", x121_dcc_code.getLength());
			}
			tag = x121_dcc_code.encode(encoder, true);
			total_length += tag;
			break;
		case _ISO_3166_ALPHA2_CODE:
			Asn1PrintableString iso_3166_alpha2_code = (Asn1PrintableString)getElement();

			if (iso_3166_alpha2_code.getLength() != 2) {
				throw new Asn1ConsVioException("iso_3166_alpha2_code.getLength()", iso_3166_alpha2_code.getLength());
			}
			tag = iso_3166_alpha2_code.encode(encoder, true);
			total_length += tag;
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		// The result is the byte count returned by the element's own encode.
		return total_length;
	}

	public String getElemName() {
		switch (choiceID) {
		case _X121_DCC_CODE:
			return "x121_dcc_code";
		case _ISO_3166_ALPHA2_CODE:
			return "iso_3166_alpha2_code";
		}
		// A choiceID matching neither constant yields UNDEFINED rather than an exception.
		return "UNDEFINED";
	}

	public void set_x121_dcc_code(Asn1NumericString value) {
		setElement(_X121_DCC_CODE, value);
	}

	public void set_iso_3166_alpha2_code(Asn1PrintableString value) {
		setElement(_ISO_3166_ALPHA2_CODE, value);
	}

	public PhysicalDeliveryCountryName(byte init_choice, Asn1Type init_element) {
		setElement(init_choice, init_element);
	}

}
