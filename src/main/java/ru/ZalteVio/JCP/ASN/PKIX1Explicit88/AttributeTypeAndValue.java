/*
 * Decodes and encodes a SEQUENCE that pairs an OBJECT IDENTIFIER type with one value of any type.
 * decode stores the value as a raw open type. checkTC then finds type in
 * _PKIX1Explicit88Values.SupportedAttributes and re-decodes the raw bytes into the listed value
 * class; for an unlisted type the value stays raw. encode writes whichever form value holds.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class AttributeTypeAndValue
extends Asn1Type {

	/*
	 * Variables.
	 */
	public Asn1ObjectIdentifier type;
	public Asn1Type value;

	/*
	 * Constructors.
	 */
	public AttributeTypeAndValue() {
		super();
	}

	/**
	 * Constructor. <BR>
	 */
	public AttributeTypeAndValue(Asn1ObjectIdentifier type, Asn1OpenType value) {
		this();
		this.type  = type;
		this.value = value;
	}

	public AttributeTypeAndValue(int[] type, Asn1Type value) {
		this.type  = new Asn1ObjectIdentifier(type);
		this.value = value;
	}

	public void checkTC(boolean decode) throws Asn1Exception {
		int j;
		ATTRIBUTE_CLASS rc = null;
		for (j = 0; j < _PKIX1Explicit88Values.SupportedAttributes.length; j++) {
			if (_PKIX1Explicit88Values.SupportedAttributes[j].id.equals(this.type)) {
				rc = _PKIX1Explicit88Values.SupportedAttributes[j];
				break;
			}
		}
		if (rc == null) {
			return;
		}
		if (decode) {
			try {
				// The cast relies on decode having stored value as an Asn1OpenType. A new instance
				// of the class of rc.Type, built with its no-argument constructor, decodes those
				// bytes.
				TagDecoder decoder = new TagDecoder(((Asn1OpenType) this.value).value);
				this.value = (Asn1Type) rc.Type.getClass().newInstance();
				this.value.decode(decoder, true, 0);
			} catch (Exception ex) {
				// The cause is printed and replaced by one Asn1Exception. If decoding itself
				// failed, value already holds the new, partly decoded instance.
				ex.printStackTrace();
				throw new Asn1Exception("table constraint: value decode failed");
			}
		}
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
		init();
		ContentBounds cb = new ContentBounds(decoder, len);
		IntHolder l = new IntHolder();
		if (!cb.decodeNext((short) 0x0, (short) 0x0, 6, l, false)) {
			{
				throw new Asn1MissingRequiredException(decoder);
			}
		}
		this.type = new Asn1ObjectIdentifier();
		this.type.decode(decoder, true, l.value);
		// Unlike parameters in AlgorithmIdentifier, the value is required, so an OID with nothing
		// after it is rejected.
		if (cb.atEnd()) {
			{
				throw new Asn1MissingRequiredException(decoder);
			}
		}
		this.value = new Asn1OpenType();
		this.value.decode(decoder, true, 0);
		if (!cb.atEnd()) {
			Asn1Tag tag = decoder.peekTag();
			// A second OID after the value means the elements are out of order; other trailing
			// tags are not checked.
			if (tag.matches(6, (short) 0x00)) {
				{
					throw new Asn1SeqOrderException();
				}
			}
		}
		checkTC(true);
	}

	public int encode(ReverseEncoder encoder, boolean explicit)
	throws
	Asn1Exception {

		checkTC(false);
		int size = 0;
		size += value.encode(encoder, true);
		size += type.encode(encoder, true);
		if (explicit) {
			size += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	}

	public void init() {
		type  = null;
		value = null;
	}
}
