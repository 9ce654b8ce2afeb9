/*
 * Picks one of two alternatives of an ASN.1 CHOICE by context-specific tag: tag 0 carries a
 * GostOpaqueSpecific and tag 1 a ForeignOpaqueSpecific. The choice ID and element stored through
 * setElement are the state that encode and getElemName read.
 */
package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_KeyExport;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class OpaqueSpecific extends Asn1Choice {

	/**
	 * Choice IDs start at 1, so a choice ID matching neither constant makes encode throw and
	 * getElemName return UNDEFINED.
	 */
	public static final byte _GOSTOPAQUESPECIFIC = 1;
	public static final byte _FOREIGNOPAQUESPECIFIC = 2;

	public OpaqueSpecific() {
	}

	public OpaqueSpecific(byte elemID, Asn1Type elemValue) {
		setElement(elemID, elemValue);
	}

	public void decode(TagDecoder dec, boolean explicit, int implLen)
		throws Asn1Exception, IOException {
		Asn1Tag thisTag = dec.peekTag();
		int TLVLen = dec.readLength(thisTag);

		// The alternative is stored before it decodes, so a decoding failure leaves this choice
		// holding a partly filled element; any tag other than context 0 or 1 raises an
		// invalid-option exception.
		if (thisTag.matches(0, (short) 128)) {
			setElement(_GOSTOPAQUESPECIFIC, new GostOpaqueSpecific());
			((GostOpaqueSpecific)this.element).decode(dec, true, TLVLen);
		} else if (thisTag.matches(1, (short) 128)) {
			setElement(_FOREIGNOPAQUESPECIFIC, new ForeignOpaqueSpecific());
			((ForeignOpaqueSpecific)this.element).decode(dec, true, TLVLen);
		} else {
			throw new Asn1InvalidChoiceOptionException(dec, thisTag);
		}
	}

	public int encode(ReverseEncoder enc, boolean explicit)
		throws Asn1Exception {
		int enc_len = 0;

		switch (this.choiceID) {
		case _GOSTOPAQUESPECIFIC:
			enc_len += ((GostOpaqueSpecific)this.element).encode(enc, true);
			// The tag carrying the alternative's number is written after its content because the
			// encoder builds output back to front, so enc_len ends up counting the content plus
			// the tag and length bytes.
			enc_len += enc.writeTaggedLength((short) 32, 0, enc_len);
			break;
		case _FOREIGNOPAQUESPECIFIC:
			enc_len += ((ForeignOpaqueSpecific)this.element).encode(enc, true);
			enc_len += enc.writeTaggedLength((short) 32, 1, enc_len);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException();
		}

		return enc_len;
	}

	public String getElemName() {
		switch (this.choiceID) {
		case _GOSTOPAQUESPECIFIC:
			return "gostOpaqueSpecific";
		case _FOREIGNOPAQUESPECIFIC:
			return "foreignOpaqueSpecific";
		}

		return "UNDEFINED";
	}
	public void set_gostOpaqueSpecific(GostOpaqueSpecific val) {
		setElement(_GOSTOPAQUESPECIFIC, val);
	}
	public void set_foreignOpaqueSpecific(ForeignOpaqueSpecific val) {
		setElement(_FOREIGNOPAQUESPECIFIC, val);
	}

}
