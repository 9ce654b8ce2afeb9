package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;

/**
 * Sequence of the request info, the signature algorithm and the signature, all required and in
 * that order.
 */
public class CertificationRequest extends Asn1Type {

    public CertificationRequest_certificationRequestInfo certificationRequestInfo;

    public AlgorithmIdentifier signatureAlgorithm;

    public Asn1BitString signature;

    /* Constructors */

    public CertificationRequest() {
    }

    public CertificationRequest(CertificationRequest_certificationRequestInfo certificationRequestInfo, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
        this.certificationRequestInfo = certificationRequestInfo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    /* Object methods */

    /**
     * Decodes an ASN.1 subtree into this object.
     *
     * @param   b The input stream data buffer.
     *
     * @param explicitTagging Tag indicating whether or not the tag
     *          is present in the data. If false then no tag info is
     *          expected.
     *
     * @param len The number of bytes of data to decode when no tag
     *          is read.
     */
    @Override
    public void decode
        (
        TagDecoder b,
        boolean explicitTagging,
        int len
        ) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        if (explicitTagging) {
            len = matchTag(b, Asn1Tag.SEQUENCE);
        }
        // Clears all three fields so a decode that throws part-way leaves the unread members null
        // instead of holding values from an earlier decode.
        init();
        ContentBounds constructCtx =
            new ContentBounds(b, len);
        IntHolder con_l = new IntHolder();

        if (!constructCtx.decodeNext((short)0, (short)32,
            16, con_l, false)) throw new Asn1MissingRequiredException(b);
        certificationRequestInfo = new CertificationRequest_certificationRequestInfo();
        certificationRequestInfo.decode(b, true, con_l.value);

        // signatureAlgorithm also carries the SEQUENCE tag, so only its position tells it apart
        // from certificationRequestInfo.
        if (!constructCtx.decodeNext((short)0, (short)32,
            16, con_l, false)) throw new Asn1MissingRequiredException(b);
        signatureAlgorithm = new AlgorithmIdentifier();
        signatureAlgorithm.decode(b, true, con_l.value);

        // Universal class, primitive form, number 3 is a BIT STRING.
        if (!constructCtx.decodeNext((short)0, (short)0,
            3, con_l, false)) throw new Asn1MissingRequiredException(b);
        signature = new Asn1BitString();
        signature.decode(b, true, con_l.value);

        // See if we're really done.
        if (!constructCtx.atEnd()) {
            // A SEQUENCE or BIT STRING tag left over after all three members means a repeated
            // member and raises a sequence-order error.
            Asn1Tag nextTag = b.peekTag();
            if (nextTag.matches(16, (short)0))
                throw new Asn1SeqOrderException();
            if (nextTag.matches(3, (short)0))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * Encodes this object from component data.
     *
     * @param   b The ASN.1 output stream.
     *
     * @param   explicitTagging Tag indicating whether or not the tag
     *          is encoded. If false then no tag info is encoded.
     */
    @Override
    public int encode(ReverseEncoder b, boolean explicitTagging)
                                    throws com.solnero.asn1j.runtime.Asn1Exception {
        int len = 0;
        // Encoding runs signature, signatureAlgorithm, certificationRequestInfo, the reverse of
        // decode. All three must be non-null.
        len += signature.encode(b, true);
        len += signatureAlgorithm.encode(b, true);
        len += certificationRequestInfo.encode(b, true);
        if (explicitTagging) {
            len += b.writeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    /**
     * Initialize all fields to default/unused states.
     */
    public void init() {
        this.certificationRequestInfo = null;
        this.signatureAlgorithm = null;
        this.signature = null;
    }
}
