/*
 * Converts a SEQUENCE of a hash algorithm identifier followed by a hash value; both are required.
 * decode resets the fields, limits reading to the SEQUENCE content, and demands a constructed tag
 * 16 and then a primitive tag 4, in that order. encode writes the value before the algorithm,
 * since the encoder fills its output from the back.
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

public class OtherHashAlgAndValue extends Asn1Type {

    public AlgorithmIdentifier hashAlgorithm;
    public OtherHashValue hashValue;

    public OtherHashAlgAndValue() {}

    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm, OtherHashValue hashValue) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = hashValue;
    }

    /**
     * This constructor wraps raw hash bytes in an OtherHashValue, so callers need not build one.
     */
    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm, byte hashValue[]) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = new OtherHashValue(hashValue);
    }

    @Override
    public void decode(TagDecoder decoder, boolean explicit, int implenclen)
        throws Asn1Exception, IOException
    {
        int seqenclen[] = {implenclen};
        if (explicit)
            seqenclen[0] = matchTag(decoder, Asn1Tag.SEQUENCE);
        // Resetting first means a failure partway through leaves null fields, not values from an
        // earlier decode.
        init();
        ContentBounds bounds = new ContentBounds(decoder, seqenclen[0]);
        IntHolder holder = new IntHolder();
        // The first element must be a constructed (0x20) tag 16. If it is absent or mistagged,
        // hashAlgorithm is missing.
        if (!bounds.decodeNext((short)0, (short)0x20, 16, holder, false))
            throw new Asn1MissingRequiredException(decoder);
        hashAlgorithm = new AlgorithmIdentifier();
        hashAlgorithm.decode(decoder, true, holder.value);
        // The second element must be a primitive tag 4. Here 0 as the second argument, unlike the
        // 0x20 above, asks for the primitive form.
        if (!bounds.decodeNext((short)0, (short)0, 4, holder, false))
            throw new Asn1MissingRequiredException(decoder);
        hashValue = new OtherHashValue();
        hashValue.decode(decoder, true, holder.value);
        // A further tag 16 or tag 4 after both fields is a repeated element and is rejected. Other
        // trailing tags are left unread.
        if (!bounds.atEnd())
        {
            Asn1Tag nextTag = decoder.peekTag();
            if (nextTag.matches(16, (short)0) || nextTag.matches(4, (short)0))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(ReverseEncoder encoder, boolean explicit)
        throws Asn1Exception
    {
        int totLen = 0;
        // hashValue is written first so it ends up after hashAlgorithm in the output. Both fields
        // must be set.
        totLen += hashValue.encode(encoder, true);
        totLen += hashAlgorithm.encode(encoder, true);
        if (explicit)
            totLen += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, totLen);
        return totLen;
    }

    public void init() {
        hashAlgorithm = null;
        hashValue = null;
    }
}
