/*
 * Converts a list of OrganizationalUnitName values to and from a SEQUENCE. decode reads the
 * optional SEQUENCE header, decodes elements one at a time into a list, and then copies them into
 * the elements array. encode writes the elements last to first, then writes the SEQUENCE header
 * after the contents, since the encoder fills its output from the back. Both directions reject a
 * count outside 1 to 4.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class OrganizationalUnitNames extends Asn1Type {

    public OrganizationalUnitName elements[];

    public OrganizationalUnitNames() {}

    public OrganizationalUnitNames(int elem_cnt) {
        elements = new OrganizationalUnitName[elem_cnt];
    }

    public OrganizationalUnitNames(OrganizationalUnitName elements[]) {
        this.elements = elements;
    }

    @Override
    public void decode(TagDecoder decoder, boolean explicit, int implTag)
        throws Asn1Exception, IOException
    {
        // When explicit is false, the caller's implTag value serves as the content length.
        // Otherwise the length comes from the SEQUENCE header that matchTag reads.
        int len[] = {implTag};
        boolean eoc[] = {false};
        int nDecoded;
        if (explicit)
            len[0] = matchTag(decoder, Asn1Tag.SEQUENCE);

        LinkedList list = new LinkedList();
        // The start position is recorded so that bytes consumed can be compared with len. For
        // example, with len 12 and a start at 40, the loop stops once position reaches 52.
        nDecoded = decoder.position;
        for (Asn1Tag tag = new Asn1Tag();;)
        {
            // indefinite length: read until the end-of-contents octets
            if (len[0] == INDEFINITE_LENGTH)
            {
                // An indefinite-length encoding has no byte count, so only an end-of-contents tag
                // can end the loop.
                eoc[0] = decoder.matchTag((short)0, (short)0, 0, null, null);
                if (eoc[0])
                    decoder.resetToMark();
            }
            else
                eoc[0] = decoder.position - nDecoded >= len[0];
            if (eoc[0])
                break;
            OrganizationalUnitName elem = new OrganizationalUnitName();
            // Each element is decoded with explicit set, so it reads its own tag and length.
            elem.decode(decoder, true, 0);
            list.add(elem);
        }

        elements = new OrganizationalUnitName[list.size()];
        list.toArray(elements);
        // The count is checked only after every element has decoded. So an empty SEQUENCE, or one
        // with five elements, fails after all of its bytes are consumed.
        if (elements.length < 1 || elements.length > 4)
            throw new Asn1ConsVioException("elements.length", elements.length);
        else
            return;
    }

    @Override
    public int encode(ReverseEncoder encoder, boolean explicit)
        throws Asn1Exception
    {
        int totLen = 0;
        if (elements.length < 1 || elements.length > 4)
            throw new Asn1ConsVioException("elements.length", elements.length);
        // Encoding from the last index to the first leaves element 0 first in the finished output.
        for (int i = elements.length - 1; i >= 0; i--)
            totLen += elements[i].encode(encoder, true);

        if (explicit)
            totLen += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, totLen);
        return totLen;
    }
}
