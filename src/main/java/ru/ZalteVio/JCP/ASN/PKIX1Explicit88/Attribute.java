package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

import java.io.IOException;

/**
 * SEQUENCE of a required type OID and a required SET of values. If either is missing, decoding
 * throws Asn1MissingRequiredException.
 */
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

	/**
	 * For a type found in SupportedAttributes, decoding replaces every open-type value with a
	 * typed one; unknown types keep their raw values. The new array is stored only after all
	 * values decode, so a failure leaves values unchanged and throws.
	 */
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
		if (decode) {
			try {
				Asn1Type[] elements = new Asn1Type[this.values.elements.length];
				for (i = 0; i < this.values.elements.length; i++) {
					a_2 decoder = new a_2(((Asn1OpenType) this.values.elements[i]).value);
					elements[i] = (Asn1Type) app.resources2.Type.getClass().newInstance();
					elements[i].decode(decoder, true, 0);
				}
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
	public void decode(a_2 decoder, boolean explicit, int len)
	throws
	Asn1Exception, IOException {

		if (explicit) {
			len = matchTag(decoder, Asn1Tag.A);
		}
		init();
		b_2 cb = new b_2(decoder, len);
		z_2 l = new z_2();
		if (!cb.b((short) 0x0, (short) 0x0, (int) 6, l, false)) {
			{
				throw new Asn1MissingRequiredException(decoder);
			}
		}
		type = new Asn1ObjectIdentifier();
		type.decode(decoder, true, (int) l.a);

		if (!cb.b((short) 0x0, (short) 0x20, (int) 17, l, false)) {
			{
				throw new Asn1MissingRequiredException(decoder);
			}
		}
		values = new Attribute_values();
		values.decode(decoder, true, l.a);

		// A trailing OID or SET means a field was repeated or came out of order.
		if (!cb.a()) {
			Asn1Tag tag = decoder.a0();
			if (tag.a(6, (short) 0x00) || tag.a(17, (short) 0x00)) {
				throw new Asn1SeqOrderException();
			}
		}
		checkTC(true);
	}

	public int encode(c_2 encoder, boolean explicit)
	throws
	Asn1Exception {

		checkTC(false);
		int size = 0;
		// Fields are written last to first. Both type and values must be set before encoding.
		size += values.encode(encoder, true);
		size += type.encode(encoder, true);
		if (explicit) {
			size += encoder.U(Asn1Tag.A, size);
		}
		return size;
	}

	public void init() {
		type   = null;
		values = null;
	}
}
