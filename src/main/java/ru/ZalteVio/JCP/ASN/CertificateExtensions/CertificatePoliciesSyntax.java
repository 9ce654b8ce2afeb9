/*
 * Holds a SEQUENCE OF PolicyInformation with at least one element, kept in the elements array.
 * decode gathers entries into a list until either the definite content length is used up or the
 * end-of-contents marker of an indefinite length is seen. It then copies them into a fresh array.
 * Both decode and encode reject an array with no entries.
 */
package ru.ZalteVio.JCP.ASN.CertificateExtensions;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class CertificatePoliciesSyntax
    extends Asn1Type
{
    /**
     * Null until set by a constructor or by decode; encode reads its length directly.
     */
    public PolicyInformation[] elements = null;
    
    public CertificatePoliciesSyntax() {
    }
    
    /**
     * The slots start out null and must all be filled before encode.
     */
    public CertificatePoliciesSyntax(final int size) {
        this.elements = new PolicyInformation[size];
    }
    
    public CertificatePoliciesSyntax(final PolicyInformation[] elements) {
        this.elements = elements;
    }
    
    @Override
    public void decode(final TagDecoder tagDecoder, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
        int matchTag = 0;
        if (explicit) {
            matchTag = this.matchTag(tagDecoder, Asn1Tag.SEQUENCE);
        }
        else {
            matchTag = implicitLength;
        }
        final LinkedList<PolicyInformation> list = new LinkedList<PolicyInformation>();
        // A definite length is measured against this starting value of tagDecoder.position.
        final int position = tagDecoder.position;
        final Asn1Tag asn1Tag = new Asn1Tag();
        while (true) {
            boolean done = false;
            // -9999 stands for an indefinite length
            if (matchTag == INDEFINITE_LENGTH) {
                // Tag number 0 of universal class and primitive form is the BER end-of-contents
                // marker that closes an indefinite-length encoding. When it matches, the decoder
                // is reset to its mark and the loop ends.
                done = tagDecoder.matchTag((short)0, (short)0, 0, null, null);
                if (done) {
                    tagDecoder.resetToMark();
                }
            }
            else if (tagDecoder.position - position >= matchTag) {
                done = true;
            }
            else {
                done = false;
            }
            if (done) {
                break;
            }
            final PolicyInformation policyInformation = new PolicyInformation();
            // Each entry carries its own SEQUENCE header, so it is decoded with explicit true and
            // no length.
            policyInformation.decode(tagDecoder, true, 0);
            list.add(policyInformation);
        }
        // The array is replaced on every decode, so an array given to a constructor earlier is not
        // written into.
        list.toArray(this.elements = new PolicyInformation[list.size()]);
        // Empty content (length 0) yields zero entries and fails this at-least-one rule.
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException("elements.length", this.elements.length);
        }
    }
    
    @Override
    public int encode(final ReverseEncoder reverseEncoder, final boolean explicit) throws Asn1Exception {
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException("elements.length", this.elements.length);
        }
        int length = 0;
        // Entries are written last to first, opposite to decode order, each with its own tag
        // (explicit true). Their byte counts are summed so the outer header can be sized.
        for (int i = this.elements.length - 1; i >= 0; --i) {
            length += this.elements[i].encode(reverseEncoder, true);
        }
        return explicit ? (length + reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, length)) : length;
    }
}
