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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Certificate;

/**
 * Sequence of three certificates, all required, decoded in the fixed order oldWithNew, newWithOld,
 * newWithNew.
 */
public class CAKeyUpdAnnContent extends Asn1Type {

    public Certificate oldWithNew;

    public Certificate newWithOld;

    public Certificate newWithNew;

    /* Constructors */

    public CAKeyUpdAnnContent() {
    }

    public CAKeyUpdAnnContent(Certificate oldWithNew, Certificate newWithOld, Certificate newWithNew) {
        this.oldWithNew = oldWithNew;
        this.newWithOld = newWithOld;
        this.newWithNew = newWithNew;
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
        // Clears every field first, so a reused object never keeps certificates from an earlier
        // decode. If a member fails to decode, it and the ones after it stay null.
        init();
        ContentBounds constructCtx =
            new ContentBounds(b, len);
        IntHolder con_l = new IntHolder();

        // Tag class 0, constructed form 32, number 16 is a universal SEQUENCE, which is how each
        // Certificate is tagged. Any other tag here aborts the decode.
        if (!constructCtx.decodeNext((short)0, (short)32,
            16, con_l, false)) throw new Asn1MissingRequiredException(b);
        oldWithNew = new Certificate();
        oldWithNew.decode(b, true, con_l.value);

        if (!constructCtx.decodeNext((short)0, (short)32,
            16, con_l, false)) throw new Asn1MissingRequiredException(b);
        newWithOld = new Certificate();
        newWithOld.decode(b, true, con_l.value);

        if (!constructCtx.decodeNext((short)0, (short)32,
            16, con_l, false)) throw new Asn1MissingRequiredException(b);
        newWithNew = new Certificate();
        newWithNew.decode(b, true, con_l.value);

        // See if we're really done.
        if (!constructCtx.atEnd()) {
            // A further element whose tag matches a member's tag is rejected as out of order
            // instead of being ignored.
            Asn1Tag nextTag = b.peekTag();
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
        // Members are encoded last to first: newWithNew, then newWithOld, then oldWithNew, the
        // reverse of decode. All three must be non-null or this throws NullPointerException.
        int len = 0;
        len += newWithNew.encode(b, true);
        len += newWithOld.encode(b, true);
        len += oldWithNew.encode(b, true);
        if (explicitTagging) {
            // len holds only the summed member lengths here, so the length written covers exactly
            // the content.
            len += b.writeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    /**
     * Initialize all fields to default/unused states.
     */
    public void init() {
        this.oldWithNew = null;
        this.newWithOld = null;
        this.newWithNew = null;
    }
}
