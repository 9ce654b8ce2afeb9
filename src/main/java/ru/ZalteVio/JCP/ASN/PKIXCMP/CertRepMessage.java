package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * Sequence of an optional caPubs followed by a required response.
 */
public class CertRepMessage extends Asn1Type {

    public CertRepMessage_caPubs caPubs;

    public _SeqOfCertResponse response;

    /* Constructors */

    public CertRepMessage() {
    }

    public CertRepMessage(_SeqOfCertResponse response) {
        this.response = response;
    }

    public CertRepMessage(CertRepMessage_caPubs caPubs, _SeqOfCertResponse response) {
        this.caPubs = caPubs;
        this.response = response;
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
        init();
        ContentBounds constructCtx =
            new ContentBounds(b, len);
        IntHolder con_l = new IntHolder();

        // Context-specific class 128, constructed, number 1 marks caPubs. When it is absent,
        // decoding goes straight to response and caPubs stays null from init().
        if (constructCtx.decodeNext((short)128,
            (short)32, 1, con_l, false)) {
            caPubs = new CertRepMessage_caPubs();
            caPubs.decode(b, true, con_l.value);
        }

        // response is a universal SEQUENCE and must be present. A missing response throws even
        // when caPubs decoded.
        if (!constructCtx.decodeNext((short)0, (short)32,
            16, con_l, false)) throw new Asn1MissingRequiredException(b);
        response = new _SeqOfCertResponse();
        response.decode(b, true, con_l.value);

        // See if we're really done.
        if (!constructCtx.atEnd()) {
            // A leftover element carrying the caPubs or response tag means a repeated or misplaced
            // member and raises a sequence-order error.
            Asn1Tag nextTag = b.peekTag();
            if (nextTag.matches(1, (short)128))
                throw new Asn1SeqOrderException();
            if (nextTag.matches(16, (short)0))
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
        // response is encoded before caPubs because members are written last first. response must
        // be non-null; caPubs is written only when set.
        len += response.encode(b, true);
        if (caPubs != null) len += caPubs.encode(b, true);
        if (explicitTagging) {
            len += b.writeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    /**
     * Initialize all fields to default/unused states.
     */
    public void init() {
        // Leaves both fields null so that a caPubs absent from new data does not survive from an
        // earlier decode.
        this.caPubs = null;
        this.response = null;
    }
}
