/*
 * Converts a SEQUENCE of a required list of OtherCertID entries and an optional list of
 * PolicyInformation entries. Both lists carry SEQUENCE tag 16, so decode tells them apart only by
 * position. decode resets the fields, limits reading to the SEQUENCE content, and takes the first
 * inner SEQUENCE as certs and the second, if present, as policies. encode writes policies first
 * and certs second to match that order.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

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
    public void decode(TagDecoder decoder, boolean explicit, int implenclen)
        throws Asn1Exception, IOException
    {
        int seqenclen[] = {implenclen};
        if (explicit)
            seqenclen[0] = matchTag(decoder, Asn1Tag.SEQUENCE);
        // The reset keeps a policies value from an earlier decode from surviving when the new
        // input has none.
        init();
        ContentBounds bounds = new ContentBounds(decoder, seqenclen[0]);
        IntHolder holder = new IntHolder();
        // A missing or mistagged first element fails, because certs is required.
        if (!bounds.decodeNext((short)0, (short)0x20, 16, holder, false))
            throw new Asn1MissingRequiredException(decoder);
        certs = new _SeqOfOtherCertID();
        certs.decode(decoder, true, holder.value);
        // Since the first SEQUENCE has already gone to certs, a second one within the bounds can
        // only be policies.
        if (bounds.decodeNext((short)0, (short)0x20, 16, holder, false))
        {
            policies = new _SeqOfPolicyInformation();
            policies.decode(decoder, true, holder.value);
        }
        // A third SEQUENCE is rejected as out of order. Other trailing tags are left unread.
        if (!bounds.atEnd())
        {
            Asn1Tag nextTag = decoder.peekTag();
            if (nextTag.matches(16, (short)0))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(ReverseEncoder encoder, boolean explicit)
        throws Asn1Exception
    {
        int totlen = 0;
        // A null policies list is omitted, and certs then forms the whole content.
        if (policies != null)
            totlen += policies.encode(encoder, true);
        totlen += certs.encode(encoder, true);
        if (explicit)
            totlen += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, totlen);
        return totlen;
    }

    public void init() {
        certs = null;
        policies = null;
    }
}
