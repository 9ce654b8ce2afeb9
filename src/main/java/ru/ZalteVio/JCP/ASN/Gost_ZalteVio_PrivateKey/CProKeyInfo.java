/*
 * Pairs private key parameters, decoded as a required universal SEQUENCE, with public key
 * information that must start with context tag 0 or 1. Decoding fails with a missing-required
 * error if the first member is absent, if the content ends after it, or if the next tag is neither
 * context 0 nor 1. Encoding writes the public part first and the private part second, so the
 * backward-building encoder outputs them in sequence order.
 */
package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_PrivateKey;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class CProKeyInfo
		extends Asn1Type {

	public CProPrivateKeyParameters privateKeyParameters;
	public CProPublicKeyInfo publicKeyInfo;

	public CProKeyInfo() {
	}

	public CProKeyInfo(CProPrivateKeyParameters privateKeyParameters, CProPublicKeyInfo publicKeyInfo) {
		this.privateKeyParameters = privateKeyParameters;
		this.publicKeyInfo = publicKeyInfo;
	}

	public void decode(TagDecoder dec, boolean explicit, int implLen) throws Asn1Exception, IOException {
		// When explicit is false, the caller has already consumed the SEQUENCE header and passes
		// its content length in implLen.
		int decodeLength = explicit ? matchTag(dec, Asn1Tag.SEQUENCE) : implLen;
		init();
		ContentBounds contentBounds = new ContentBounds(dec, decodeLength);
		IntHolder vlen = new IntHolder();
		if (!contentBounds.decodeNext((short) 0, (short) 32, 16, vlen, false)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.privateKeyParameters = new CProPrivateKeyParameters();
		this.privateKeyParameters.decode(dec, true, vlen.value);
		if (contentBounds.atEnd()) {
			throw new Asn1MissingRequiredException(dec);
		}
		Asn1Tag thisTag = dec.peekTag();
		if (!thisTag.matches(0, (short) 128) && !thisTag.matches(1, (short) 128)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.publicKeyInfo = new CProPublicKeyInfo();
		this.publicKeyInfo.decode(dec, true, vlen.value);
		// Only a further SEQUENCE tag after the public part counts as an ordering error; other
		// trailing tags pass.
		if (!contentBounds.atEnd() && dec.peekTag().matches(16, (short) 0)) {
			throw new Asn1SeqOrderException();
		}
	}

	public int encode(ReverseEncoder enc, boolean explicit) throws Asn1Exception {
		int dataLength = 0 + this.publicKeyInfo.encode(enc, true) + this.privateKeyParameters.encode(enc, true);
		return explicit ? dataLength + enc.writeTagAndLength(Asn1Tag.SEQUENCE, dataLength) : dataLength;
	}

	public void init() {
		this.privateKeyParameters = null;
		this.publicKeyInfo = null;
	}

}
