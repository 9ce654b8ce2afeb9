/*
 * Decodes and encodes an algorithm identifier SEQUENCE: a required OBJECT IDENTIFIER followed by
 * optional parameters of any type. decode first reads the parameters as a raw open type. checkTC
 * then looks the OID up in _PKIX1Explicit88Values.SupportedAlgorithms and, for a listed algorithm
 * with a parameter type, re-decodes those raw bytes into that type. encode writes whichever
 * parameters object is held, raw or typed.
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

public class AlgorithmIdentifier
extends Asn1Type {

	/*
	 * Variables.
	 */
	public Asn1ObjectIdentifier algorithm;
	public Asn1Type parameters;

	/*
	 * Constructors.
	 */
	public AlgorithmIdentifier() {
		super();
	}

	/**
	 * Constructor. <BR>
	 */
	public AlgorithmIdentifier(Asn1ObjectIdentifier algorithm, Asn1OpenType parameters) {
		this();
		this.algorithm  = algorithm;
		this.parameters = parameters;
	}

	public AlgorithmIdentifier(Asn1ObjectIdentifier algorithm) {
		this.algorithm = algorithm;
	}

	public AlgorithmIdentifier(int[] algorithm, Asn1Type parameters) {
		this.algorithm  = new Asn1ObjectIdentifier(algorithm);
		this.parameters = parameters;
	}

	public AlgorithmIdentifier(int[] algorithm) {
		this.algorithm = new Asn1ObjectIdentifier(algorithm);
	}

	/*
     * Methods.
     */
	public void checkTC(boolean decode) throws Asn1Exception {
		// Linear search by OID equality where the first match wins; an OID not in the table leaves
		// parameters as the raw open type.
		int j;
		ALGORITHM_ID rc = null;
		for (j = 0; j < _PKIX1Explicit88Values.SupportedAlgorithms.length; j++) {
			if (_PKIX1Explicit88Values.SupportedAlgorithms[j].id.equals(this.algorithm)) {
				rc = _PKIX1Explicit88Values.SupportedAlgorithms[j];
				break;
			}
		}
		if (rc == null) {
			return;
		}
		if (decode && this.parameters != null && rc.Type != null) {
			try {
				// The cast holds after decode, which stores parameters as an Asn1OpenType. The raw
				// bytes go into a fresh instance of the class of rc.Type, built through its
				// no-argument constructor.
				TagDecoder decoder = new TagDecoder(((Asn1OpenType) this.parameters).value);
				this.parameters = (Asn1Type) rc.Type.getClass().newInstance();
				this.parameters.decode(decoder, true, 0);
			} catch (Exception ex) {
				// Any failure, whether from reflection or from decoding, becomes one
				// Asn1Exception.
				ex.printStackTrace();
				throw new Asn1Exception("table constraint: parameters decode failed");
			}
		}
	}

	public void decode(TagDecoder decoder, boolean explicit, int len)
	throws
	Asn1Exception, IOException {
		if (explicit) {
			len = matchTag(decoder, Asn1Tag.SEQUENCE);
		}
		init();
		ContentBounds cb = new ContentBounds(decoder, len);
		IntHolder l = new IntHolder();
		// Universal tag 6 is OBJECT IDENTIFIER; without it the SEQUENCE is rejected.
		if (!cb.decodeNext((short) 0x0, (short) 0x0, 6, l, false)) {
			{
				throw new Asn1MissingRequiredException(decoder);
			}
		}
		this.algorithm = new Asn1ObjectIdentifier();
		this.algorithm.decode(decoder, true, l.value);
		// Whatever element follows the OID is taken as parameters, whatever its tag.
		if (!cb.atEnd()) {
			{
				this.parameters = new Asn1OpenType();
				this.parameters.decode(decoder, true, 0);
			}
		}
		if (!cb.atEnd()) {
			Asn1Tag tag = decoder.peekTag();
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
		// Written before algorithm because the reverse encoder builds output back to front; null
		// parameters are left out.
		if (parameters != null) {
			size += parameters.encode(encoder, true);
		}
		size += algorithm.encode(encoder, true);
		if (explicit) {
			size += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, size);
		}
		return size;
	}

	public void init() {
		algorithm  = null;
		parameters = null;
	}
}
