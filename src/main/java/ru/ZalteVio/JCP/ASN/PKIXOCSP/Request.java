package ru.ZalteVio.JCP.ASN.PKIXOCSP;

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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Extensions;

/**
 * Sequence of a required reqCert and optional singleRequestExtensions.
 */
public class Request extends Asn1Type {
    public Request() {}

    public void decode(a_2 dec, boolean aTagged, int implTag) throws Asn1Exception, IOException {
        int tlen;
        if (aTagged) {
            tlen = matchTag(dec, Asn1Tag.A);
        } else tlen = implTag;
        init();
        b_2 bnd = new b_2(dec, tlen);

        z_2 tlenHolder = new z_2();
        // If bnd.a() already holds, reqCert is reported missing.
        if (bnd.a())
            throw new Asn1MissingRequiredException(dec);
        Asn1Tag tag = dec.a0();
        // The first element must carry one of three tags: number 16 with class 0, or number 0 or 1
        // with class 128. Anything else counts as a missing reqCert.
        if (!(tag.a(16, (short) 0)) && !(tag.a(0, (short) 128)) && !(tag.a(1, (short) 128)))
            throw new Asn1MissingRequiredException(dec);
        reqCert = new ReqCert();
        reqCert.decode(dec, true, tlenHolder.a);

        if (bnd.b((short) 128, (short) 32, 0, tlenHolder, true)) {
            singleRequestExtensions = new Extensions();
            singleRequestExtensions.decode(dec, true, tlenHolder.a);
        }
        // If bnd.a() is false, only a repeated extensions tag is treated as out of order.
        if (!bnd.a()) {
            tag = dec.a0();
            if (tag.a(0, (short) 128))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(c_2 enc, boolean tagged) throws Asn1Exception {
        int consLen = 0;
        // Encoded in reverse of decode order, so extensions precede reqCert in the calls.
        if (singleRequestExtensions != null) {
            int valLen = singleRequestExtensions.encode(enc, true);
            consLen += valLen;
            consLen += enc.V((short) 32, 0, (int) valLen);
        }
        // reqCert is required, and a null value throws NullPointerException.
        consLen += reqCert.encode(enc, true);
        if (tagged)
            consLen += enc.U(Asn1Tag.A, (int) consLen);
        return consLen;
    }

    public void init() {
        reqCert = null;
        singleRequestExtensions = null;
    }

    public Request(ReqCert val_reqCert, Extensions val_singleRequestExtensions) {
        reqCert = val_reqCert;
        singleRequestExtensions = val_singleRequestExtensions;
    }

    public Request(ReqCert val_reqCert) {
        reqCert = val_reqCert;
        singleRequestExtensions = null;
    }

    public ReqCert reqCert;
    public Extensions singleRequestExtensions;
}
