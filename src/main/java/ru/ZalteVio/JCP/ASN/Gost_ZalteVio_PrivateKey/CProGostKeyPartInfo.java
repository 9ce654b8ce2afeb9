package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_PrivateKey;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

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

	public CProGostKeyPartInfo(long n, long k, CProGostKeyPartInfo_containers containers) {
		this.n = new Asn1Integer(n);
		this.k = new Asn1Integer(k);
		this.containers = containers;
	}

	public void decode(a_2 dec, boolean explicit, int implLen) throws Asn1Exception, IOException {
		int implLen2 = implLen;
		if (explicit) {
			implLen2 = matchTag(dec, Asn1Tag.A);
		}
		init();
		b_2 contentBounds = new b_2(dec, implLen2);
		z_2 vlen = new z_2();
		if (!contentBounds.b((short) 0, (short) 0, 2, vlen, false)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.n = new Asn1Integer();
		this.n.decode(dec, true, vlen.a);
		if (!contentBounds.b((short) 0, (short) 0, 2, vlen, false)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.k = new Asn1Integer();
		this.k.decode(dec, true, vlen.a);
		if (!contentBounds.b((short) 0, (short) 32, 16, vlen, false)) {
			throw new Asn1MissingRequiredException(dec);
		}
		this.containers = new CProGostKeyPartInfo_containers();
		this.containers.decode(dec, true, vlen.a);
		if (!contentBounds.a()) {
			Asn1Tag thisTag = dec.a0();
			if (thisTag.a(2, (short) 0) || thisTag.a(16, (short) 0)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	public int encode(c_2 enc, boolean explicit) throws Asn1Exception {
		int size = 0 + this.containers.encode(enc, true);
		int size2 = size + this.k.encode(enc, true);
		int size3 = size2 + this.n.encode(enc, true);
		if (explicit) {
			return size3 + enc.U(Asn1Tag.A, size3);
		}
		return size3;
	}

	public void init() {
		this.n = null;
		this.k = null;
		this.containers = null;
	}
}
