/*
 * Models a SET OF octet strings that must hold at least one element, optionally wrapped in the
 * outer TAG. Decoding collects elements into a list until the SET's contents are used up, then
 * copies them into the public elements array. Encoding renders each element separately, sorts the
 * renderings and writes them back to front, followed by the SET header and, when requested, the
 * outer tag.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

public class PresentationAddress_nAddresses extends Asn1Type {

	/**
	 * Must be non-null with every slot filled before encode; the default constructor leaves it
	 * null and the count constructor leaves its slots empty.
	 */
	public Asn1OctetString[] elements;

	public static final Asn1Tag TAG = new Asn1Tag(3, (short) 128, (short) 32);

	public PresentationAddress_nAddresses() {
		elements = null;
	}

	public void decode(TagDecoder decoder, boolean tagAndLenPresent, int caller_length) throws
			  Asn1Exception, IOException {
		Asn1Tag tmpTag;
		int length;
		boolean done;
		int start;

		// Match optional explicit tag
		if (tagAndLenPresent) {
			matchTag(decoder, TAG);
		}

		// The returned length is the SET contents size, or INDEFINITE_LENGTH for the indefinite
		// form.
		length = matchTag(decoder, Asn1Tag.SET);

		LinkedList<Asn1OctetString> elementsList = new LinkedList<>();

		done = false;
		start = decoder.position;
		tmpTag = new Asn1Tag();
		while (!done) {

			// -9999 marks an indefinite length: read until the end-of-contents marker
			if (length == INDEFINITE_LENGTH) {
				done =  decoder.matchTag((short)0, (short)0, 0, null, null);
				if (done) {
					decoder.resetToMark();
				}
			} else {
				// With a definite length of 10 holding two 5-byte elements, the loop stops once
				// position minus start reaches 10 after the second element.
				done =  ((decoder.position - start) >= length);
			}

			if (!done) {

				Asn1OctetString elemItem = new Asn1OctetString();

				elemItem.decode(decoder, true, 0);

				elementsList.add(elemItem);

			}
		}

		elements = new Asn1OctetString[elementsList.size()];

		elementsList.toArray(elements);

		// An empty SET decodes without error up to here and is rejected only by this minimum-size
		// rule.
		if (elements.length < 1) {
			throw new Asn1ConsVioException("elements.length", elements.length);
		}

		return;
	}

	public int encode(ReverseEncoder encoder, boolean tagAndLenPresent ) throws Asn1Exception {

		int total_length, tmpLen;

		total_length = 0;

		if (elements.length < 1) {
			throw new Asn1ConsVioException("elements.length", elements.length);
		}

		ReverseEncoder tmpEncoder = new ReverseEncoder();

		int encLength = 0;

		Asn1OctetString []tmpSorted = new Asn1OctetString[elements.length];

		for (int i = elements.length - 1; i >= 0; --i) {

			tmpLen = elements[i].encode(tmpEncoder, true);

			encLength += tmpLen;

			// Each element's full tag, length and value bytes are captured as a new octet string,
			// and resetPosition clears the scratch encoder for the next one.
			tmpSorted[i] = new Asn1OctetString(tmpEncoder.toByteArray());

			tmpEncoder.resetPosition();

		}

		// Sorting the rendered bytes gives the SET OF an element order that does not depend on the
		// array order.
		Arrays.sort(tmpSorted);

		for (int i = elements.length - 1; i >= 0; --i) {

			// Passing false writes only the stored bytes, which already include each element's tag
			// and length; looping from the end puts the first sorted item first in the output,
			// since the reverse encoder builds the output from the back.
			tmpLen = tmpSorted[i].encode(encoder, false);

		}

		total_length += encLength;

		tmpLen = encoder.writeTagAndLength(Asn1Tag.SET, encLength );

		total_length += tmpLen;

		// Encode container tag if there is one
		if (tagAndLenPresent) {
			// The outer tag's length covers the SET header plus its contents.
			tmpLen = encoder.writeTagAndLength(TAG, total_length );
			total_length += tmpLen;
		}

		return total_length;
	}

	public PresentationAddress_nAddresses(int numElems) {
		elements = new Asn1OctetString[numElems];
	}

	public PresentationAddress_nAddresses(Asn1OctetString[] init_elements) {
		elements = init_elements;
	}

}
