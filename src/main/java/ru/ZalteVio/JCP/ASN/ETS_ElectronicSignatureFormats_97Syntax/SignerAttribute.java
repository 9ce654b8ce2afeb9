/*
 * Holds and BER-codes a SEQUENCE OF SignerAttribute_element with no size bound. decode collects
 * entries until the contents end and stores them in elements. For indefinite length the end is an
 * end-of-contents marker; otherwise it is reached once the given length is consumed. encode walks
 * elements backwards and then prepends the SEQUENCE header when explicit is set.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class SignerAttribute
    extends Asn1Type
{

    public SignerAttribute_element elements[];

    public SignerAttribute()
    {
        elements = null;
    }

    public void decode(TagDecoder tagdecoder, boolean explicit, int i)
        throws Asn1Exception, IOException
    {
        int j = i;
        if(explicit)
            j = matchTag(tagdecoder, Asn1Tag.SEQUENCE);
        java.util.LinkedList linkedlist = new LinkedList();
        // With a zero contents length the loop exits at once and elements becomes an empty array,
        // which this type accepts.
        int k = tagdecoder.position;
        new Asn1Tag();
        do
        {
            boolean atEnd;
            if(j == INDEFINITE_LENGTH)
            {
                // indefinite length: stop at the end-of-contents marker
                atEnd = tagdecoder.matchTag((short)0, (short)0, 0, null, null);
                if(atEnd)
                    tagdecoder.resetToMark();
            } else
            {
                atEnd = tagdecoder.position - k >= j;
            }
            if(atEnd)
                break;
            SignerAttribute_element signerattribute_element = new SignerAttribute_element();
            signerattribute_element.decode(tagdecoder, true, 0);
            linkedlist.add(signerattribute_element);
        } while(true);
        elements = new SignerAttribute_element[linkedlist.size()];
        linkedlist.toArray(elements);
    }

    public int encode(ReverseEncoder reverseencoder, boolean explicit)
        throws Asn1Exception
    {
        int i = 0;
        // Each entry is encoded with explicit set, so it writes its own tag. The sum of their
        // sizes is the contents length for the SEQUENCE header.
        for(int j = elements.length - 1; j >= 0; j--)
            i += elements[j].encode(reverseencoder, true);

        if(explicit)
            i += reverseencoder.writeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    /**
     * Creates i null slots that must be filled before encode, which calls encode on every slot.
     */
    public SignerAttribute(int i)
    {
        elements = new SignerAttribute_element[i];
    }

    public SignerAttribute(SignerAttribute_element attributes[])
    {
        elements = attributes;
    }
}
