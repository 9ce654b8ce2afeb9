package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_PrivateKey;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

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

	public void decode(a_2 dec, boolean explicit, int implLen) throws Asn1Exception, IOException {
		int decodeLength = explicit ? matchTag(dec, Asn1Tag.A) : implLen;
		init();
		b_2 contentBounds = new b_2(dec, decodeLength);
		z_2 vlen = new z_2();
		if (!contentBounds.b((short) 0, (short) 32, 16, vlen, false)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.privateKeyParameters = new CProPrivateKeyParameters();
		this.privateKeyParameters.decode(dec, true, vlen.a);
		if (contentBounds.a()) {
			throw new Asn1MissingRequiredException(dec);
		}
		Asn1Tag thisTag = dec.a0();
		if (!thisTag.a(0, (short) 128) && !thisTag.a(1, (short) 128)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.publicKeyInfo = new CProPublicKeyInfo();
		this.publicKeyInfo.decode(dec, true, vlen.a);
		if (!contentBounds.a() && dec.a0().a(16, (short) 0)) {
			throw new Asn1SeqOrderException();
		}
	}

	public int encode(c_2 enc, boolean explicit) throws Asn1Exception {
		int dataLength = 0 + this.publicKeyInfo.encode(enc, true) + this.privateKeyParameters.encode(enc, true);
		return explicit ? dataLength + enc.U(Asn1Tag.A, dataLength) : dataLength;
	}

	public void init() {
		this.privateKeyParameters = null;
		this.publicKeyInfo = null;
	}

}
