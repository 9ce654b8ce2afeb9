/*
 * Models an ASN.1 SEQUENCE of two INTEGERs, n and k, followed by a non-empty SEQUENCE OF
 * UTF8String held in containers. Decoding reads the three members strictly in that order and fails
 * if any is missing. Encoding writes them last to first because the reverse encoder builds output
 * from the end, then optionally adds the SEQUENCE header.
 */
package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_PrivateKey;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class CProGostKeyPartInfo extends Asn1Type {

	public CProGostKeyPartInfo_containers containers;
	public Asn1Integer k;
	public Asn1Integer n;

	public CProGostKeyPartInfo() {
	}

	public CProGostKeyPartInfo(Asn1Integer n, Asn1Integer k, CProGostKeyPartInfo_containers containers) {
		this.n = n;
		this.k = k;
		this.containers = containers;
	}

	/**
	 * Wraps plain long values in new Asn1Integer objects, keeping the same n, k, containers order
	 * as the other constructor.
	 */
	public CProGostKeyPartInfo(long n, long k, CProGostKeyPartInfo_containers containers) {
		this.n = new Asn1Integer(n);
		this.k = new Asn1Integer(k);
		this.containers = containers;
	}

	public void decode(TagDecoder dec, boolean explicit, int implLen) throws Asn1Exception, IOException {
		int implLen2 = implLen;
		if (explicit) {
			implLen2 = matchTag(dec, Asn1Tag.SEQUENCE);
		}
		// Clearing the fields first means a decode that fails part way leaves earlier members set
		// and later ones null, with no values left over from a previous decode.
		init();
		ContentBounds contentBounds = new ContentBounds(dec, implLen2);
		IntHolder vlen = new IntHolder();
		if (!contentBounds.decodeNext((short) 0, (short) 0, 2, vlen, false)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.n = new Asn1Integer();
		this.n.decode(dec, true, vlen.value);
		if (!contentBounds.decodeNext((short) 0, (short) 0, 2, vlen, false)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.k = new Asn1Integer();
		this.k.decode(dec, true, vlen.value);
		if (!contentBounds.decodeNext((short) 0, (short) 32, 16, vlen, false)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.containers = new CProGostKeyPartInfo_containers();
		this.containers.decode(dec, true, vlen.value);
		// Extra trailing content is tolerated unless its tag is INTEGER or SEQUENCE, which would
		// mean a member is repeated or out of order.
		if (!contentBounds.atEnd()) {
			Asn1Tag thisTag = dec.peekTag();
			if (thisTag.matches(2, (short) 0) || thisTag.matches(16, (short) 0)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(ReverseEncoder enc, boolean explicit) throws Asn1Exception {
		int size = 0 + this.containers.encode(enc, true);
		int size2 = size + this.k.encode(enc, true);
		int size3 = size2 + this.n.encode(enc, true);
		if (explicit) {
			// Example: if the three members encode to 20 bytes, a one-byte SEQUENCE tag and a
			// one-byte short-form length are added and 22 is returned.
			return size3 + enc.writeTagAndLength(Asn1Tag.SEQUENCE, size3);
		}
		return size3;
	}

	public void init() {
		this.n = null;
		this.k = null;
		this.containers = null;
	}
}
