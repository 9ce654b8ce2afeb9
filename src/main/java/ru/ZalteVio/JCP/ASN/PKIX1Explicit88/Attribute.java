/*
 * Decodes and encodes an attribute SEQUENCE: a required OBJECT IDENTIFIER type followed by a
 * required SET of values. decode reads the values as raw open types through Attribute_values.
 * checkTC then looks type up in _PKIX1Explicit88Values.SupportedAttributes and, for a listed type,
 * re-decodes every value into that attribute's value class. Values of an unlisted type stay raw.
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

public class Attribute
extends Asn1Type {

	/*
	 * Variables.
	 */
	public Asn1ObjectIdentifier type;
	public Attribute_values values;

	/*
	 * Constructors.
	 */
	public Attribute() {
		super();
	}

	/**
	 * Constructor. <BR>
	 */
	public Attribute(Asn1ObjectIdentifier type, Attribute_values values) {
		this();
		this.type   = type;
		this.values = values;
	}

	public Attribute(int[] type, Attribute_values values) {
		this.type   = new Asn1ObjectIdentifier(type);
		this.values = values;
	}

	public void checkTC(boolean decode) throws Asn1Exception {
		int i, j;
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
		// With decode false only the lookup runs, and no field changes.
		if (decode) {
			try {
				Asn1Type[] elements = new Asn1Type[this.values.elements.length];
				for (i = 0; i < this.values.elements.length; i++) {
					// Each element must still be an Asn1OpenType, as Attribute_values.decode
					// leaves it; its raw bytes are decoded into a new instance of the class of
					// rc.Type.
					TagDecoder decoder = new TagDecoder(((Asn1OpenType) this.values.elements[i]).value);
					elements[i] = (Asn1Type) rc.Type.getClass().newInstance();
					elements[i].decode(decoder, true, 0);
				}
				// The array is swapped in only after every element has decoded, so a failure
				// leaves values.elements as it was.
				this.values.elements = elements;
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new Asn1Exception("table constraint: element decode failed");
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
		type = new Asn1ObjectIdentifier();
		type.decode(decoder, true, l.value);

		// Tag 17 with the constructed bit 0x20 is a universal SET. Both fields are required, and
		// in this order.
		if (!cb.decodeNext((short) 0x0, (short) 0x20, 17, l, false)) {
			{
				throw new Asn1MissingRequiredException(decoder);
			}
		}
		values = new Attribute_values();
		values.decode(decoder, true, l.value);

		if (!cb.atEnd()) {
			Asn1Tag tag = decoder.peekTag();
			if (tag.matches(6, (short) 0x00) || tag.matches(17, (short) 0x00)) {
				throw new Asn1SeqOrderException();
			}
		}
		checkTC(true);
	}

	public int encode(ReverseEncoder encoder, boolean explicit)
	throws
	Asn1Exception {

		checkTC(false);
		int size = 0;
		// values is written first because the reverse encoder builds output back to front, which
		// places type before it.
		size += values.encode(encoder, true);
		size += type.encode(encoder, true);
		if (explicit) {
			size += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	}

	public void init() {
		type   = null;
		values = null;
	}
}
