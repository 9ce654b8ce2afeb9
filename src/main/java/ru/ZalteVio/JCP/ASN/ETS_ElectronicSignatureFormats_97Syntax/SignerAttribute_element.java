/*
 * Represents a CHOICE between ClaimedAttributes and CertifiedAttributes, told apart by the
 * context-specific tags [0] and [1]. decode peeks the outer tag, reads its length and decodes the
 * matching alternative into the inherited element with choiceID 1 or 2. encode writes the
 * alternative and then a constructed [0] or [1] wrapper around it. The choice has no tag of its
 * own, so the explicit and length arguments are unused.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class SignerAttribute_element
    extends Asn1Choice
{

    /**
     * Choice IDs stored by setElement and read back through choiceID in encode and getElemName.
     */
    public static final byte _CLAIMEDATTRIBUTES = 1;
    public static final byte _CERTIFIEDATTRIBUTES = 2;

    public SignerAttribute_element()
    {
    }

    public void decode(TagDecoder tagdecoder, boolean explicit, int i)
        throws Asn1Exception, IOException
    {
        Asn1Tag asn1tag = tagdecoder.peekTag();
        int j = tagdecoder.readLength(asn1tag);
        // Tag number 0 in the context class (128) selects claimedAttributes. The length j read
        // from the wrapper is passed on, and the inner decode is asked to match its own tag.
        if(asn1tag.matches(0, (short)128))
        {
            setElement(1, new ClaimedAttributes());
            element.decode(tagdecoder, true, j);
        } else
        if(asn1tag.matches(1, (short)128))
        {
            setElement(2, new CertifiedAttributes());
            element.decode(tagdecoder, true, j);
        } else
        {
            throw new Asn1InvalidChoiceOptionException(tagdecoder, asn1tag);
        }
    }

    public int encode(ReverseEncoder reverseencoder, boolean explicit)
        throws Asn1Exception
    {
        int i = 0;
        switch(choiceID)
        {
        case 1: // '\001'
            int k = ((ClaimedAttributes)getElement()).encode(reverseencoder, true);
            i += k;
            // Constructed flag 32 with tag number 0 wraps the k bytes just written, so i counts
            // both the inner encoding and this header.
            i += reverseencoder.writeTaggedLength((short)32, 0, k);
            break;

        case 2: // '\002'
            int l = ((CertifiedAttributes)getElement()).encode(reverseencoder, true);
            i += l;
            i += reverseencoder.writeTaggedLength((short)32, 1, l);
            break;

        // Reached when no alternative has been set or the ID is neither 1 nor 2.
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
        return i;
    }

    public String getElemName()
    {
        String s;
        switch(choiceID)
        {
        default:
            s = "UNDEFINED";
            break;

        case 1: // '\001'
            s = "claimedAttributes";
            break;

        case 2: // '\002'
            s = "certifiedAttributes";
            break;
        }
        return s;
    }

    public void set_claimedAttributes(ClaimedAttributes claimedattributes)
    {
        setElement(1, claimedattributes);
    }

    public void set_certifiedAttributes(CertifiedAttributes certifiedattributes)
    {
        setElement(2, certifiedattributes);
    }

    /**
     * The ID is not checked against the value's type here. encode casts by ID, so a mismatched
     * pair throws ClassCastException there.
     */
    public SignerAttribute_element(byte id, Asn1Type asn1type)
    {
        setElement(id, asn1type);
    }
}
