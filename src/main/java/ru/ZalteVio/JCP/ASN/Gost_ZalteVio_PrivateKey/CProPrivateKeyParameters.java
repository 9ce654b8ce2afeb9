/*
 * Decodes and encodes a SEQUENCE whose two members are both optional: attributes under universal
 * tag 3 and a private key algorithm under context tag 0. Decoding fills whichever members are
 * present and leaves the rest null. Encoding skips null members and writes the algorithm before
 * the attributes, because the encoder builds output backward.
 */
package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_PrivateKey;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;

public class CProPrivateKeyParameters
		extends Asn1Type {

	public CProPrivateKeyAttributes attributes;
	public AlgorithmIdentifier privateKeyAlgorithm;

	public CProPrivateKeyParameters() {
	}

	public CProPrivateKeyParameters(CProPrivateKeyAttributes attributes, AlgorithmIdentifier privateKeyAlgorithm) {
		this.attributes = attributes;
		this.privateKeyAlgorithm = privateKeyAlgorithm;
	}

	public void decode(TagDecoder dec, boolean explicit, int implLen) throws Asn1Exception, IOException {
		int decodeLength = explicit ? matchTag(dec, Asn1Tag.SEQUENCE) : implLen;
		init();
		ContentBounds contentBounds = new ContentBounds(dec, decodeLength);
		IntHolder vlen = new IntHolder();
		if (contentBounds.decodeNext((short) 0, (short) 0, 3, vlen, false)) {
			this.attributes = new CProPrivateKeyAttributes();
			this.attributes.decode(dec, true, vlen.value);
		}
		if (contentBounds.decodeNext((short) 128, (short) 32, 0, vlen, true)) {
			this.privateKeyAlgorithm = new AlgorithmIdentifier();
			this.privateKeyAlgorithm.decode(dec, false, vlen.value);
		}
		if (!contentBounds.atEnd()) {
			Asn1Tag thisTag = dec.peekTag();
			// A leftover universal tag 3 or context tag 0 means a member was repeated or misplaced
			// and raises an ordering error.
			if (thisTag.matches(3, (short) 0) || thisTag.matches(0, (short) 128)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(ReverseEncoder enc, boolean explicit) throws Asn1Exception {
		int dataLength = 0;
		if (this.privateKeyAlgorithm != null) {
			int sublength = this.privateKeyAlgorithm.encode(enc, false);
			dataLength = 0 + sublength + enc.writeTaggedLength((short) 32, 0, sublength);
		}
		if (this.attributes != null) {
			dataLength += this.attributes.encode(enc, true);
		}
		// Example: with both members null the content length is 0, so an explicit encode emits
		// just a two-byte SEQUENCE header and returns 2.
		return explicit ? dataLength + enc.writeTagAndLength(Asn1Tag.SEQUENCE, dataLength) : dataLength;
	}

	/**
	 * Resetting both fields keeps members absent from the input null rather than holding values
	 * from an earlier decode.
	 */
	public void init() {
		this.attributes = null;
		this.privateKeyAlgorithm = null;
	}

}
