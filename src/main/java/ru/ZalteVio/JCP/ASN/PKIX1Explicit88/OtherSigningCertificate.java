package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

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

/**
 * certs is required. policies is optional and stays null when absent.
 */
public class OtherSigningCertificate extends Asn1Type {

    public _SeqOfOtherCertID certs;
    public _SeqOfPolicyInformation policies;

    public OtherSigningCertificate() {}

    public OtherSigningCertificate(_SeqOfOtherCertID certs, _SeqOfPolicyInformation policies) {
        this.certs = certs;
        this.policies = policies;
    }

    public OtherSigningCertificate(_SeqOfOtherCertID certs) {
        this.certs = certs;
    }

    @Override
    public void decode(a_2 decoder, boolean explicit, int implenclen)
        throws Asn1Exception, IOException
    {
        int seqenclen[] = {implenclen};
        if (explicit)
            seqenclen[0] = matchTag(decoder, Asn1Tag.A);
        init();
        b_2 bounds = new b_2(decoder, seqenclen[0]);
        z_2 holder = new z_2();
        if (!bounds.b((short)0, (short)0x20, 16, holder, false))
            throw new Asn1MissingRequiredException(decoder);
        certs = new _SeqOfOtherCertID();
        certs.decode(decoder, true, holder.a);
        // This uses the same tag test as certs, so the second matching element becomes policies.
        if (bounds.b((short)0, (short)0x20, 16, holder, false))
        {
            policies = new _SeqOfPolicyInformation();
            policies.decode(decoder, true, holder.a);
        }
        // A third element passing the tag-16 test is rejected as out of order.
        if (!bounds.a())
        {
            Asn1Tag nextTag = decoder.a0();
            if (nextTag.a(16, (short)0))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(c_2 encoder, boolean explicit)
        throws Asn1Exception
    {
        int totlen = 0;
        // Fields go last to first, and policies is written only when set.
        if (policies != null)
            totlen += policies.encode(encoder, true);
        totlen += certs.encode(encoder, true);
        if (explicit)
            totlen += encoder.U(Asn1Tag.A, totlen);
        return totlen;
    }

    public void init() {
        certs = null;
        policies = null;
    }
}
