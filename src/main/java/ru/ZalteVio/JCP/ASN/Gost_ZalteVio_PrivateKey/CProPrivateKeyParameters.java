package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_PrivateKey;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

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

	public void decode(a_2 dec, boolean explicit, int implLen) throws Asn1Exception, IOException {
		int decodeLength = explicit ? matchTag(dec, Asn1Tag.A) : implLen;
		init();
		b_2 contentBounds = new b_2(dec, decodeLength);
		z_2 vlen = new z_2();
		if (contentBounds.b((short) 0, (short) 0, 3, vlen, false)) {
			this.attributes = new CProPrivateKeyAttributes();
			this.attributes.decode(dec, true, vlen.a);
		}
		if (contentBounds.b((short) 128, (short) 32, 0, vlen, true)) {
			this.privateKeyAlgorithm = new AlgorithmIdentifier();
			this.privateKeyAlgorithm.decode(dec, false, vlen.a);
		}
		if (!contentBounds.a()) {
			Asn1Tag thisTag = dec.a0();
			if (thisTag.a(3, (short) 0) || thisTag.a(0, (short) 128)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(c_2 enc, boolean explicit) throws Asn1Exception {
		int dataLength = 0;
		if (this.privateKeyAlgorithm != null) {
			int sublength = this.privateKeyAlgorithm.encode(enc, false);
			dataLength = 0 + sublength + enc.V((short) 32, 0, sublength);
		}
		if (this.attributes != null) {
			dataLength += this.attributes.encode(enc, true);
		}
		return explicit ? dataLength + enc.U(Asn1Tag.A, dataLength) : dataLength;
	}

	public void init() {
		this.attributes = null;
		this.privateKeyAlgorithm = null;
	}

}
