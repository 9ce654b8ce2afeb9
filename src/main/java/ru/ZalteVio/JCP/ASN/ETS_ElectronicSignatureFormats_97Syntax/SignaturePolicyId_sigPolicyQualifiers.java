/*
 * Holds and BER-codes a SEQUENCE OF SigPolicyQualifierInfo that must hold at least one entry.
 * decode reads entries into a list until the contents end, copies them into elements and then
 * rejects an empty result. encode rejects an empty array, writes the entries from last to first
 * and, if explicit is set, adds the SEQUENCE header.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class SignaturePolicyId_sigPolicyQualifiers
    extends Asn1Type
{

    public SigPolicyQualifierInfo elements[];

    public SignaturePolicyId_sigPolicyQualifiers()
    {
        elements = null;
    }

    /**
     * When explicit is false, the caller has already read the header and i gives the contents
     * length.
     */
    public void decode(TagDecoder tagdecoder, boolean explicit, int i)
        throws Asn1Exception, IOException
    {
        int j = i;
        if(explicit)
            j = matchTag(tagdecoder, Asn1Tag.SEQUENCE);
        java.util.LinkedList linkedlist = new LinkedList();
        // k marks where the contents start, so position - k counts the bytes consumed. For
        // example, with j = 10 and two entries of 6 and 4 bytes, the loop stops after the second
        // because 10 >= 10.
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
            SigPolicyQualifierInfo sigpolicyqualifierinfo = new SigPolicyQualifierInfo();
            sigpolicyqualifierinfo.decode(tagdecoder, true, 0);
            linkedlist.add(sigpolicyqualifierinfo);
        } while(true);
        elements = new SigPolicyQualifierInfo[linkedlist.size()];
        linkedlist.toArray(elements);
        // An empty sequence gets through the loop and is rejected only here, after elements has
        // already been set to the empty array.
        if(elements.length < 1)
            throw new Asn1ConsVioException("elements.length", elements.length);
    }

    public int encode(ReverseEncoder reverseencoder, boolean explicit)
        throws Asn1Exception
    {
        int i = 0;
        if(elements.length < 1)
            throw new Asn1ConsVioException("elements.length", elements.length);
        // The header is written after the contents, so entries go from last to first. Their summed
        // sizes give the contents length that the header records.
        for(int j = elements.length - 1; j >= 0; j--)
            i += elements[j].encode(reverseencoder, true);

        if(explicit)
            i += reverseencoder.writeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    public SignaturePolicyId_sigPolicyQualifiers(int i)
    {
        elements = new SigPolicyQualifierInfo[i];
    }

    public SignaturePolicyId_sigPolicyQualifiers(SigPolicyQualifierInfo qualifiers[])
    {
        elements = qualifiers;
    }
}
