/*
 * Decodes and encodes a SET OF values of any type and needs at least one element. decode collects
 * each element as a raw Asn1OpenType until the content ends. encode encodes every element on its
 * own, sorts those encodings with Arrays.sort and writes them in ascending order.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

public class Attribute_values
extends Asn1Type {

	/*
	 * Variables.
	 */
	public Asn1Type[] elements;

	/*
	 * Constructors.
	 */
	public Attribute_values() {
		super();
		elements = null;
	}

	/**
	 * Constructor. <BR>
	 */
	public Attribute_values(Asn1Type[] elements) {
		this();
		this.elements = elements;
	}

	public Attribute_values(int elementsSize) {
		elements = new Asn1Type[elementsSize];
	}

	/*
     * Methods.
     */
	public void decode(TagDecoder decoder, boolean explicit, int len)
	throws
	Asn1Exception, IOException {
		if (explicit) {
			len = matchTag(decoder, Asn1Tag.SET);
		}
		LinkedList arrayList = new LinkedList();
		Asn1Tag closeTag = new Asn1Tag();
		int begOffset = decoder.position;
		while (true) {
			boolean close;
			// -9999 marks indefinite length: stop at the end-of-contents tag
			if (len == INDEFINITE_LENGTH) {
				close = decoder.matchTag((short) 0, (short) 0, 0, null, null);
				if (close) {
					decoder.resetToMark();
				}
			} else {
				// For a definite length the loop stops once the bytes read since begOffset reach
				// len; e.g. len 10 with elements of 4 and 6 bytes stops after the second element.
				close = decoder.position - begOffset >= len;
			}
			if (close) {
				break;
			}
			Asn1OpenType element = new Asn1OpenType();
			element.decode(decoder, true, 0);
			arrayList.add(element);
		}
		elements = new Asn1OpenType[arrayList.size()];
		arrayList.toArray((Object[]) elements);
		// An empty SET, such as one with len 0, leaves zero elements and is rejected here.
		if (elements.length < 1) {
			throw new Asn1ConsVioException("elements.length", elements.length);
		}
	}

	public int encode(ReverseEncoder encoder, boolean explicit)
	throws
	Asn1Exception {
		if (elements.length < 1) {
			throw new Asn1ConsVioException("elements.length", elements.length);
		}
		int size = 0;
		ReverseEncoder octetEncoder = new ReverseEncoder();
		Asn1OctetString[] values = new Asn1OctetString[elements.length];
		for (int i = elements.length - 1; i >= 0; i--) {
			size += elements[i].encode(octetEncoder, true);
			// Each element is captured as its own byte string, and the scratch encoder is then
			// reset so the next element starts from an empty buffer.
			values[i] = new Asn1OctetString(octetEncoder.toByteArray());
			octetEncoder.resetPosition();
		}
		Arrays.sort(values);
		// Writing the sorted values from last to first into the reverse encoder leaves them in
		// ascending order. encode with false writes the bytes without an octet-string tag, and
		// size already counts these bytes from the first pass.
		for (int i = elements.length - 1; i >= 0; i--) {
			values[i].encode(encoder, false);
		}
		if (explicit) {
			size += encoder.writeTagAndLength(Asn1Tag.SET, size);
		}
		return size;
	}
}
