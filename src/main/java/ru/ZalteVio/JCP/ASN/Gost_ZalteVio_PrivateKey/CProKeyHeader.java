package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_PrivateKey;

import com.solnero.asn1j.runtime.Asn1BitString;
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
  public void decode(a_2 dec, boolean explicit, int implLen) throws Asn1Exception, IOException {
		int implLen2 = implLen;
		if (explicit) {
			implLen2 = matchTag(dec, Asn1Tag.A);
		}
		init();
		b_2 contentBounds = new b_2(dec, implLen2);
		z_2 vlen = new z_2();
		if (!contentBounds.b((short) 0, (short) 32, 16, vlen, false)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.tbsCProKeyHeader = new TBSCProKeyHeader();
		this.tbsCProKeyHeader.decode(dec, true, vlen.a);
		if (contentBounds.b((short) 128, (short) 32, 0, vlen, true)) {
			this.signatureAlgorithm = new AlgorithmIdentifier();
			this.signatureAlgorithm.decode(dec, false, vlen.a);
		}
		if (contentBounds.b((short) 128, (short) 0, 1, vlen, true)) {
			this.signature = new Asn1BitString();
			this.signature.decode(dec, false, vlen.a);
		}
		if (!contentBounds.a()) {
			Asn1Tag thisTag = dec.a0();
			if (thisTag.a(16, (short) 0) || thisTag.a(0, (short) 128) || thisTag.a(1, (short) 128)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
  public int encode(c_2 enc, boolean explicit) throws Asn1Exception {
		int size = 0;
		if (this.signature != null) {
			int size2 = size + this.signature.encode(enc, false);
			size = size2 + enc.V((short) 0, 1, size2);
		}
		if (this.signatureAlgorithm != null) {
			int size3 = this.signatureAlgorithm.encode(enc, false);
			size = size + size3 + enc.V((short) 32, 0, size3);
		}
		int size4 = size + this.tbsCProKeyHeader.encode(enc, true);
		if (explicit) {
			return size4 + enc.U(Asn1Tag.A, size4);
		}
		return size4;
	}

	public void init() {
		this.tbsCProKeyHeader = null;
		this.signatureAlgorithm = null;
		this.signature = null;
	}

}
