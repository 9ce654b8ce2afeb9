/*
 * Decodes and encodes a SEQUENCE OF UTF8String kept in the elements array, requiring at least one
 * entry on both paths. Decoding collects strings into a list until the content length is used up
 * or, for indefinite length, an end-of-contents tag appears, then copies the list into the array.
 */
package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_PrivateKey;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class CProGostKeyPartInfo_containers extends Asn1Type {

	public Asn1UTF8String elements[];

	public CProGostKeyPartInfo_containers() {
		this.elements = null;
	}

	public CProGostKeyPartInfo_containers(int size) {
		this.elements = new Asn1UTF8String[size];
	}

	public CProGostKeyPartInfo_containers(Asn1UTF8String elements[]) {
		this.elements = elements;
	}

	public void decode(TagDecoder dec, boolean explicit, int implLen)
		throws Asn1Exception, IOException {
		boolean indefinite, done;
		int implLen2 = implLen;
		if (explicit)
			implLen2 = matchTag(dec, Asn1Tag.SEQUENCE);

		/*
		* Decode sequence OF values
		*/
		List baseList = new LinkedList();
		int mark = dec.position;
		Asn1Tag elementTag = new Asn1Tag();

		/*
		* Check for definite or indefinite length encoding (-9999 marks indefinite length)
		*/
		indefinite = (implLen2 == INDEFINITE_LENGTH);

		// For definite length the loop stops once the bytes read since mark reach implLen2; for
		// example, with implLen2 of 10 and two 5-byte strings it ends after the second string.
		while(true) {
			/*
			* Check for end of sequence
			*/
			if (indefinite) {
				done = dec.matchTag((short) 0, (short) 0, 0, null, null);
				if (done) {
					dec.resetToMark();
				}
			} else {
				done = (dec.position - mark) >= implLen2;
			}

			if (done)
				break;

			{
				Asn1UTF8String element = new Asn1UTF8String();
				element.decode(dec, true, 0);
				baseList.add(element);
			}
		}

		this.elements = new Asn1UTF8String[baseList.size()];
		baseList.toArray(this.elements);

		// An empty sequence decodes without error up to here and is then rejected by this size
		// constraint, leaving elements as a zero-length array.
		if (this.elements.length < 1)
			throw new Asn1ConsVioException("elements.length",
				this.elements.length);
	}

	public int encode(ReverseEncoder enc, boolean explicit)
		throws Asn1Exception {
		int enc_len = 0;

		if (this.elements.length < 1)
			throw new Asn1ConsVioException("elements.length",
				this.elements.length);

		// Elements go last to first so that, with the encoder writing backward, they appear in
		// array order in the output.
		for (int i = this.elements.length - 1; i >=0; i--) {
			enc_len += this.elements[i].encode(enc, true);
		}

		if (explicit) {
			return enc_len + enc.writeTagAndLength(Asn1Tag.SEQUENCE, enc_len);
		}
		return enc_len;
	}

}
