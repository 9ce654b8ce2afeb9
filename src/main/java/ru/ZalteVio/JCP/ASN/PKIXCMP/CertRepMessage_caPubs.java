package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.LinkedList;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Certificate;

/**
 * Non-empty list of certificates wrapped in context tag TAG. At least one element is enforced on
 * both decode and encode.
 */
public class CertRepMessage_caPubs extends Asn1Type {

    public Certificate[] elements;

    /* Constructors */

    public CertRepMessage_caPubs() {
        this.elements = null;
    }

    public CertRepMessage_caPubs(int count) {
        this.elements = new Certificate[count];
    }

    public CertRepMessage_caPubs(Certificate[] elements) {
        this.elements = elements;
    }

    /* Object methods */

    /**
     * Decodes an ASN.1 subtree into this object.
     *
     * @param   b The input stream data buffer.
     *
     * @param explicitTagging Tag indicating whether or not the
     *          context tag is present in the data. If false then no
     *          context tag is expected.
     *
     * @param len Unused; the length is always read from the data.
     */
    @Override
    public void decode
        (
        TagDecoder b,
        boolean explicitTagging,
        int len
        ) throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        int savePos = 0;
        if (explicitTagging) {
            // When explicitTagging is set, the outer TAG is matched first, and its length is then
            // overwritten.
            len = matchTag(b, TAG);
        }
        // The inner tag is always matched and its length replaces len, so the caller's len never
        // affects decoding.
        len = matchTag(b, Asn1Tag.SEQUENCE);
        Asn1Tag nextTag = new Asn1Tag();
        LinkedList ll = new LinkedList();
        // -9999 marks an indefinite length
        if (len == INDEFINITE_LENGTH){
            boolean isTheEnd = false;
            while (!isTheEnd){
                // Indefinite form: ends only when d_2.f returns true. Every other pass decodes one
                // Certificate.
                isTheEnd = b.matchTag((short)0, (short)0, 0, null, null);
                if (isTheEnd){
                    b.resetToMark();
                    break;
                }
                Certificate ci = new Certificate();
                ci.decode(b, true, 0);
                ll.add(ci);
            }
        }else{
            savePos = b.position;
            while(true){
                // Definite form: stops once b.position has moved len or more past savePos.
                if (b.position - savePos >= len){
                    break;
                }
                Certificate ci = new Certificate();
                ci.decode(b, true, 0);
                ll.add(ci);
            }
        }
        elements =
            new Certificate[ll.size()];
        ll.toArray(elements);
        // Checked after the whole content is read, so an empty list is rejected even though it
        // parsed.
        if (elements.length < 1){
            throw new Asn1ConsVioException("elements.length", elements.length);
        }
    }

    /**
     * Encodes this object from component data.
     *
     * @param   b The ASN.1 output stream.
     *
     * @param   explicitTagging Tag indicating whether or not the
     *          context tag is encoded. If false then no context tag
     *          is encoded.
     */
    @Override
    public int encode(ReverseEncoder b, boolean explicitTagging)
                                    throws com.solnero.asn1j.runtime.Asn1Exception {
        int len = 0;
        // Checked before anything is written, so a zero-length array leaves the buffer untouched.
        // A null elements throws NullPointerException.
        if (elements.length < 1){
            throw new Asn1ConsVioException("elements.length", elements.length);
        }
        for (int i = elements.length-1; i >= 0; i--) {
            len += elements[i].encode(b, true);
        }
        // The inner tag is always written; only the outer TAG depends on explicitTagging,
        // mirroring decode.
        len += b.writeTagAndLength(Asn1Tag.SEQUENCE, len);
        if (explicitTagging) {
            // len already includes the inner tag and length here, so the outer length covers both.
            len += b.writeTagAndLength(TAG, len);
        }
        return len;
    }

    /* Context tag wrapping this element */

    public final static Asn1Tag TAG = new Asn1Tag(1, (short)128, (short)32);
}
