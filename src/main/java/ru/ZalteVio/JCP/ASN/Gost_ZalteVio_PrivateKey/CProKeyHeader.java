/*
 * Holds a key header made of a required to-be-signed part, followed by an optional signature
 * algorithm under context tag 0 and an optional signature under context tag 1. Decoding requires
 * the first SEQUENCE and takes each tagged member only if it is present. Encoding writes the
 * present members in reverse order, ending with the to-be-signed part, because the encoder fills
 * output from the end.
 */
package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_PrivateKey;

import com.solnero.asn1j.runtime.Asn1BitString;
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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;

public class CProKeyHeader
		extends Asn1Type {

	public TBSCProKeyHeader tbsCProKeyHeader;
	public Asn1BitString signature;
	public AlgorithmIdentifier signatureAlgorithm;

	public CProKeyHeader() {
	}

	public CProKeyHeader(TBSCProKeyHeader tbsCProKeyHeader) {
		this.tbsCProKeyHeader = tbsCProKeyHeader;
	}

	public CProKeyHeader(TBSCProKeyHeader tbsCProKeyHeader, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
		this.tbsCProKeyHeader = tbsCProKeyHeader;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
	}

	@Override
  public void decode(TagDecoder dec, boolean explicit, int implLen) throws Asn1Exception, IOException {
		int implLen2 = implLen;
		if (explicit) {
			implLen2 = matchTag(dec, Asn1Tag.SEQUENCE);
		}
		init();
		ContentBounds contentBounds = new ContentBounds(dec, implLen2);
		IntHolder vlen = new IntHolder();
		if (!contentBounds.decodeNext((short) 0, (short) 32, 16, vlen, false)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.tbsCProKeyHeader = new TBSCProKeyHeader();
		this.tbsCProKeyHeader.decode(dec, true, vlen.value);
		// The algorithm identifier then decodes with explicit false, reading only the content
		// length left in vlen.
		if (contentBounds.decodeNext((short) 128, (short) 32, 0, vlen, true)) {
			this.signatureAlgorithm = new AlgorithmIdentifier();
			this.signatureAlgorithm.decode(dec, false, vlen.value);
		}
		if (contentBounds.decodeNext((short) 128, (short) 0, 1, vlen, true)) {
			this.signature = new Asn1BitString();
			this.signature.decode(dec, false, vlen.value);
		}
		if (!contentBounds.atEnd()) {
			Asn1Tag thisTag = dec.peekTag();
			// Trailing data is rejected only when it repeats one of the three member tags; unknown
			// tags are left alone.
			if (thisTag.matches(16, (short) 0) || thisTag.matches(0, (short) 128) || thisTag.matches(1, (short) 128)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
  public int encode(ReverseEncoder enc, boolean explicit) throws Asn1Exception {
		int size = 0;
		if (this.signature != null) {
			int size2 = size + this.signature.encode(enc, false);
			// Example: a 65-byte signature gains a one-byte tag and a one-byte length, so size
			// becomes 67 before the algorithm is added.
			size = size2 + enc.writeTaggedLength((short) 0, 1, size2);
		}
		if (this.signatureAlgorithm != null) {
			int size3 = this.signatureAlgorithm.encode(enc, false);
			size = size + size3 + enc.writeTaggedLength((short) 32, 0, size3);
		}
		// tbsCProKeyHeader must be set before encoding; unlike the optional members, it is not
		// checked for null.
		int size4 = size + this.tbsCProKeyHeader.encode(enc, true);
		if (explicit) {
			return size4 + enc.writeTagAndLength(Asn1Tag.SEQUENCE, size4);
		}
		return size4;
	}

	public void init() {
		this.tbsCProKeyHeader = null;
		this.signatureAlgorithm = null;
		this.signature = null;
	}

}
