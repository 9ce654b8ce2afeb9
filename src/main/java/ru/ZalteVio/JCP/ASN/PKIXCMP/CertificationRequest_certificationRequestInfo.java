package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Name;

/**
 * Sequence of version, subject, subjectPublicKeyInfo and a context-tagged attributes set. All four
 * are required.
 */
public class CertificationRequest_certificationRequestInfo extends Asn1Type {

    public Asn1Integer version;

    public Name subject;

    public CertificationRequest_certificationRequestInfo_subjectPublicKeyInfo subjectPublicKeyInfo;

    public _SetOfAttribute attributes;

    /* Constructors */

    public CertificationRequest_certificationRequestInfo() {
    }

    public CertificationRequest_certificationRequestInfo(Asn1Integer version, Name subject, CertificationRequest_certificationRequestInfo_subjectPublicKeyInfo subjectPublicKeyInfo, _SetOfAttribute attributes) {
        this.version = version;
        this.subject = subject;
        this.subjectPublicKeyInfo = subjectPublicKeyInfo;
        this.attributes = attributes;
    }

    /**
     * Same as the other constructor, but wraps the plain long, for example 0, in a new
     * Asn1Integer.
     */
    public CertificationRequest_certificationRequestInfo(long version, Name subject, CertificationRequest_certificationRequestInfo_subjectPublicKeyInfo subjectPublicKeyInfo, _SetOfAttribute attributes) {
        this.version = new Asn1Integer(version);
        this.subject = subject;
        this.subjectPublicKeyInfo = subjectPublicKeyInfo;
        this.attributes = attributes;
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

        // Universal class, primitive form, number 2 is an INTEGER.
        if (!constructCtx.decodeNext((short)0, (short)0, 2, con_l, false))
            throw new Asn1MissingRequiredException(b);
        version = new Asn1Integer();
        version.decode(b, true, con_l.value);

        if (!constructCtx.decodeNext((short)0, (short)32,
            16, con_l, false)) throw new Asn1MissingRequiredException(b);
        subject = new Name();
        subject.decode(b, true, con_l.value);

        // subject and subjectPublicKeyInfo share the SEQUENCE tag, so only their order tells them
        // apart.
        if (!constructCtx.decodeNext((short)0, (short)32,
            16, con_l, false)) throw new Asn1MissingRequiredException(b);
        subjectPublicKeyInfo = new CertificationRequest_certificationRequestInfo_subjectPublicKeyInfo();
        subjectPublicKeyInfo.decode(b, true, con_l.value);

        // attributes sits under context-specific class 128, number 0. It is required here, so a
        // request without it throws.
        if (!constructCtx.decodeNext((short)128,
            (short)32, 0, con_l, true)) throw new Asn1MissingRequiredException(b);
        attributes = new _SetOfAttribute();
        // Decoded with explicitTagging false: the context tag already matched stands in for the
        // set's own tag, and con_l.value bounds its content.
        attributes.decode(b, false, con_l.value);

        // See if we're really done.
        if (!constructCtx.atEnd()) {
            // An INTEGER, SEQUENCE or context 0 tag left over after the four members means a
            // repeated member and raises a sequence-order error.
            Asn1Tag nextTag = b.peekTag();
            if (nextTag.matches(2, (short)0))
                throw new Asn1SeqOrderException();
            if (nextTag.matches(16, (short)0))
                throw new Asn1SeqOrderException();
            if (nextTag.matches(0, (short)128))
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
        int certLen = 0;
        int componendLen = 0;
        // attributes are encoded without their own tag, matching the decode above. certLen is that
        // content length; componendLen then adds the count b.writeTaggedLength returns for it, and the total joins
        // len.
        certLen = attributes.encode (b, false);
        componendLen += certLen;
        componendLen += b.writeTaggedLength((short)32, 0, certLen);
        len += componendLen;
        // The remaining members are written last to first, ending with version, the reverse of
        // decode order. All four fields must be non-null.
        len += subjectPublicKeyInfo.encode(b, true);
        len += subject.encode(b, true);
        len += version.encode(b, true);
        if (explicitTagging) {
            len += b.writeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    /**
     * Initialize all fields to default/unused states.
     */
    public void init() {
        this.version = null;
        this.subject = null;
        this.subjectPublicKeyInfo = null;
        this.attributes = null;
    }
}
