/*
 * Decodes and encodes a SEQUENCE with two optional fields: subject under context tag [0] and
 * subjectAltName under [1]. Each field is wrapped in a constructed tag around its implicitly
 * tagged content. A field absent from the input stays null after decode, and a null field is
 * skipped on encode.
 */
package ru.ZalteVio.JCP.ASN.Name_Service;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Name;

public class SubjectNameInfo
extends Asn1Type {

	/*
	 * Variables.
	 */
	public Name subject;
	public GeneralNames subjectAltName;

	/*
	 * Constructors.
	 */
	public SubjectNameInfo() {
		super();
	}

	/**
	 * Constructor. <BR>
	 */
	public SubjectNameInfo(Name subject, GeneralNames subjectAltName) {
		this();
		this.subject        = subject;
		this.subjectAltName = subjectAltName;
	}

	/*
	 * Methods.
	 */
	public void decode(TagDecoder decoder, boolean explicit, int len)
	throws
	Asn1Exception, IOException {
		if (explicit) {
			len = matchTag(decoder, Asn1Tag.SEQUENCE);
		}
		// Clears both fields so that one absent from this input does not keep a value from an
		// earlier decode.
		init();
		ContentBounds cb = new ContentBounds(decoder, len);
		IntHolder l = new IntHolder();
		if (cb.decodeNext((short) 0x80, (short) 0x20, 0, l, true)) {
			subject = new Name();
			subject.decode(decoder, false, l.value);
		}
		if (cb.decodeNext((short) 0x80, (short) 0x20, 1, l, true)) {
			subjectAltName = new GeneralNames();
			subjectAltName.decode(decoder, false, l.value);
		}
		if (!cb.atEnd()) {
			Asn1Tag tag = decoder.peekTag();
			// A leftover [0] or [1] here means the fields came out of order; other trailing
			// elements raise nothing.
			if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(ReverseEncoder encoder, boolean explicit)
	throws
	Asn1Exception {

		int size = 0, size1 = 0;
		// The ReverseEncoder builds output back to front, so [1] is written first and ends up
		// after [0]; e.g. a 40-byte GeneralNames plus its 2-byte [1] header adds 42 to size.
		if (subjectAltName != null) {
			size1 = subjectAltName.encode(encoder, false);
			size      += size1;
			size      += encoder.writeTaggedLength((short) 0x20, 1, size1);
		}
		if (subject != null) {
			size1 = subject.encode(encoder, false);
			size      += size1;
			size      += encoder.writeTaggedLength((short) 0x20, 0, size1);
		}
		if (explicit) {
			size += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	}

	public void init() {
		subject        = null;
		subjectAltName = null;
	}
}
