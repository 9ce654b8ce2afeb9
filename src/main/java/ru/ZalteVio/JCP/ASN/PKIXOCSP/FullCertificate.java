/*
 * A CHOICE between a Certificate and an AttributeCertificate, told apart only by context-specific
 * tag [0] or [1]. decode peeks the tag, stores the matching option number and a fresh element,
 * then lets that element decode itself. encode switches on the stored option, writes the element
 * and wraps it in the same tag number. The set_ methods and the two-argument constructor choose
 * the option that encode and getElemName later read.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax.AttributeCertificate;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Certificate;

public class FullCertificate extends Asn1Choice {
	public FullCertificate() {}

	public FullCertificate(byte choice, Asn1Type element)
	{
		setElement(choice, element);
	}

	public void decode(TagDecoder dec, boolean aTagged, int implTag) throws Asn1Exception, IOException {
		int choiceID;
		Asn1Tag tag;
		int tlen;
		tag = dec.peekTag();
		tlen = dec.readLength(tag);

		if (tag.matches(0, (short)128))
		{
			choiceID = _CERTIFICATE;
			setElement(choiceID, new Certificate());
			element.decode(dec, true, tlen);
			return;
		}

		if (tag.matches(1, (short)128))
		{
			choiceID = _ATTRIBUTECERT;
			setElement(choiceID, new AttributeCertificate());
			element.decode(dec, true, tlen);
			return;
		}

		// Any other tag is rejected, including a bare SEQUENCE with no context wrapper.
		throw new Asn1InvalidChoiceOptionException(dec, tag);
	}

	public int encode(ReverseEncoder enc, boolean tagged) throws Asn1Exception {
		int consLen = 0;

		switch (choiceID)
		{
			case _CERTIFICATE:
				// The element is written before its wrapper because the wrapper's length is only
				// known afterwards; consLen then counts both.
				consLen += ((Certificate)getElement()).encode(enc, true);

				// Encode tag and length.
				consLen += enc.writeTaggedLength((short)32, 0, consLen);
				return consLen;

			case _ATTRIBUTECERT:
				consLen += ((AttributeCertificate)getElement()).encode(enc, true);

				// Encode tag and length.
				consLen += enc.writeTaggedLength((short)32, 1, consLen);
				return consLen;
		}

		// Reached when choiceID is neither _CERTIFICATE nor _ATTRIBUTECERT, so nothing is written.
		throw new Asn1InvalidChoiceOptionException();
	}

	public String getElemName() {
		// Any choiceID outside the two options yields this default.
		String name = "UNDEFINED";
		switch (choiceID) {
			case _CERTIFICATE: name = "certificate";
				break;
			case _ATTRIBUTECERT: name = "attributeCert";
				break;
		}
		return name;
	}

	public void set_certificate(Certificate val) {
		setElement(_CERTIFICATE, val);
	}

	public void set_attributeCert(AttributeCertificate val) {
		setElement(_ATTRIBUTECERT, val);
	}

	/**
	 * These option numbers are the values that decode stores and that encode and getElemName
	 * switch on.
	 */
	public static final byte _CERTIFICATE = 1;
	public static final byte _ATTRIBUTECERT = 2;
}
