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
 * Both fields are required, with hashAlgorithm before hashValue.
 */
public class OtherHashAlgAndValue extends Asn1Type {

    public AlgorithmIdentifier hashAlgorithm;
    public OtherHashValue hashValue;

    public OtherHashAlgAndValue() {}

    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm, OtherHashValue hashValue) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = hashValue;
    }

    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm, byte hashValue[]) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = new OtherHashValue(hashValue);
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
        // Each required field must appear in order. A hashValue placed first fails this test and
        // throws.
        if (!bounds.b((short)0, (short)0x20, 16, holder, false))
            throw new Asn1MissingRequiredException(decoder);
        hashAlgorithm = new AlgorithmIdentifier();
        hashAlgorithm.decode(decoder, true, holder.a);
        if (!bounds.b((short)0, (short)0, 4, holder, false))
            throw new Asn1MissingRequiredException(decoder);
        hashValue = new OtherHashValue();
        hashValue.decode(decoder, true, holder.a);
        // A leftover element passing either field's tag test is reported as out of order.
        if (!bounds.a())
        {
            Asn1Tag nextTag = decoder.a0();
            if (nextTag.a(16, (short)0) || nextTag.a(4, (short)0))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(c_2 encoder, boolean explicit)
        throws Asn1Exception
    {
        int totLen = 0;
        // Encoded last to first. A null field throws NullPointerException.
        totLen += hashValue.encode(encoder, true);
        totLen += hashAlgorithm.encode(encoder, true);
        if (explicit)
            totLen += encoder.U(Asn1Tag.A, totLen);
        return totLen;
    }

    public void init() {
        hashAlgorithm = null;
        hashValue = null;
    }
}
