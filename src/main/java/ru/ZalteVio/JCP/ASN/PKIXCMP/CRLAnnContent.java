package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.util.LinkedList;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.CertificateList;

/**
 * List of CRLs with no size limit. Decoding empty content gives a zero-length array, not null.
 */
public class CRLAnnContent extends Asn1Type {

    public CertificateList[] elements;

    /* Constructors */

    public CRLAnnContent() {
        this.elements = null;
    }

    public CRLAnnContent(int count) {
        this.elements = new CertificateList[count];
    }

    public CRLAnnContent(CertificateList[] elements) {
        this.elements = elements;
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
        int savePos = 0;
        if (explicitTagging) {
            len = matchTag(b, Asn1Tag.SEQUENCE);
        }
        Asn1Tag nextTag = new Asn1Tag();
        // Elements are gathered in a list because their count is known only after the content is
        // consumed.
        LinkedList ll = new LinkedList();
        // -9999 marks an indefinite length
        if (len == INDEFINITE_LENGTH){
            boolean isTheEnd = false;
            // Runs until d_2.f returns true. Every other pass decodes one CertificateList with its
            // own tag.
            while (!isTheEnd){
                isTheEnd = b.matchTag((short)0, (short)0, 0, null, null);
                if (isTheEnd){
                    b.resetToMark();
                    break;
                }
                CertificateList ci = new CertificateList();
                ci.decode(b, true, 0);
                ll.add(ci);
            }
        }else{
            savePos = b.position;
            // Definite length: decoding stops once b.position has moved len or more past savePos, so a
            // len of 0 gives an empty array.
            while(true){
                if (b.position - savePos >= len){
                    break;
                }
                CertificateList ci = new CertificateList();
                ci.decode(b, true, 0);
                ll.add(ci);
            }
        }
        elements =
            new CertificateList[ll.size()];
        ll.toArray(elements);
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
        // Walks from the end so that, with each encode placed ahead of the previous one, elements
        // come out in array order. elements and every entry must be non-null.
        for (int i = elements.length-1; i >= 0; i--) {
            len += elements[i].encode(b, true);
        }
        if (explicitTagging) {
            len += b.writeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

}
