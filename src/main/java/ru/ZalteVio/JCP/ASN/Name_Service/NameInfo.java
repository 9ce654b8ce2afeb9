/*
 * Decodes and encodes a one-option ASN.1 CHOICE whose only alternative is a SubjectNameInfo.
 * decode peeks the next tag and builds that alternative only for a universal SEQUENCE tag (number
 * 0x10). encode hands off to the held element, so setElement or set_subjectNameInfo must run
 * before encoding.
 */
package ru.ZalteVio.JCP.ASN.Name_Service;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class NameInfo
extends Asn1Choice {

	/*
	 * Constant values.
	 */
	public static final byte _SUBJECTNAMEINFO = 1;

	/*
	 * Constructors.
	 */
	public NameInfo() {
		super();
	}

	public NameInfo(byte id, Asn1Type value) {
		setElement(id, value);
	}


	/*
	 * Methods.
	 */
	public void decode(TagDecoder decoder, boolean explicit, int len)
	throws
	Asn1Exception, IOException {

		Asn1Tag tag = decoder.peekTag();
		len = decoder.readLength(tag);
		/*
		 * Decoding to first option or not ?
		 */
		if (tag.matches(0x10, (short) 0)) {
			// Rewinds past the peeked tag and length so the nested decode, called with explicit
			// true, reads the SEQUENCE header itself.
			decoder.resetToMark();
			setElement
			(_SUBJECTNAMEINFO, new SubjectNameInfo());
			((SubjectNameInfo) getElement()).decode(decoder, true, len);
		}
		/*
		 * throw exception
		 */
		else {
			// Any other tag, such as a context-specific one, ends decoding with this exception.
			throw new Asn1InvalidChoiceOptionException(decoder, tag);
		}
	}

	public int encode(ReverseEncoder encoder, boolean explicit)
	throws
	Asn1Exception {

		int size = 0;
		switch (choiceID) {
			case _SUBJECTNAMEINFO :
				size += ((SubjectNameInfo) getElement()).encode(encoder, true);
				break;
			/*
			 * throw exception
			 */
			default :
				// Reached when choiceID was never set or holds a value other than
				// _SUBJECTNAMEINFO.
				throw new Asn1InvalidChoiceOptionException();
		}
		return size;
	}

	public String getElemName() {

		String elemName = "UNDEFINED";
		if (choiceID == _SUBJECTNAMEINFO) {
			elemName = "subjectNameInfo";
		}
		return elemName;
	}

	/*
	 * Setters.
	 */
	public void set_subjectNameInfo(SubjectNameInfo subjectNameInfo) {
		setElement(_SUBJECTNAMEINFO, subjectNameInfo);
	}
}
