/*
 * Holds an ASN.1 SEQUENCE of two optional CertificateExactAssertion values under context tags [0]
 * and [1], and converts it to and from encoded bytes through the runtime's TagDecoder and
 * ReverseEncoder. decode clears both fields, then reads each tagged field in turn within the
 * content bounds. encode writes the fields in the opposite order and adds the SEQUENCE header only
 * when asked for an explicit encoding.
 */
package ru.ZalteVio.JCP.ASN.CertificateExtensions;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class CertificatePairExactAssertion
    extends Asn1Type
{
    /**
     * Null means the [0] field is absent; encode then skips it entirely.
     */
    public CertificateExactAssertion forwardAssertion;
    public CertificateExactAssertion reverseAssertion;
    
    public CertificatePairExactAssertion(){
    }
    
    public CertificatePairExactAssertion( final CertificateExactAssertion forwardAssertion, final CertificateExactAssertion reverseAssertion) {
        this.forwardAssertion = forwardAssertion;
        this.reverseAssertion = reverseAssertion;
    }
    
    @Override
    public void decode(final TagDecoder tagDecoder, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
        // With explicit set, the outer Asn1Tag.SEQUENCE is matched here. Otherwise the caller has already
        // consumed it and passes the content length in.
        final int length = explicit ? this.matchTag(tagDecoder, Asn1Tag.SEQUENCE) : implicitLength;
        // Clearing both fields first means a field absent from this input decodes as null, even
        // when the object is reused.
        this.init();
        final ContentBounds contentBounds = new ContentBounds(tagDecoder, length);
        final IntHolder intHolder = new IntHolder();
        // Class 128 and form 32 are the BER context-specific and constructed bits, so this accepts
        // [0] constructed. The content length lands in intHolder, and the child is decoded with
        // explicit false so it does not look for a tag of its own.
        if (contentBounds.decodeNext((short)128, (short)32, 0, intHolder, true)) {
            this.forwardAssertion = new CertificateExactAssertion();
            this.forwardAssertion.decode(tagDecoder, false, intHolder.value);
        }
        if (contentBounds.decodeNext((short)128, (short)32, 1, intHolder, true)) {
            this.reverseAssertion = new CertificateExactAssertion();
            this.reverseAssertion.decode(tagDecoder, false, intHolder.value);
        }
        // Leftover content that starts with [0] or [1] means a field repeated or out of order, for
        // example [1] followed by [0]. Other trailing tags are not rejected here.
        if (!contentBounds.atEnd()) {
            final Asn1Tag peekTag = tagDecoder.peekTag();
            if (peekTag.matches(0, (short)128) || peekTag.matches(1, (short)128)) {
                throw new Asn1SeqOrderException();
            }
        }
    }
    
    @Override
    public int encode(final ReverseEncoder reverseEncoder, final boolean explicit) throws Asn1Exception {
        int length = 0;
        // Fields are written last to first, the reverse of decode order. Each child writes only
        // its content (explicit false), and writeTaggedLength adds the [1] constructed tag and
        // length sized to those encode bytes.
        if (this.reverseAssertion != null) {
            final int encode = this.reverseAssertion.encode(reverseEncoder, false);
            length += encode + reverseEncoder.writeTaggedLength((short)32, 1, encode);
        }
        if (this.forwardAssertion != null) {
            final int encode2 = this.forwardAssertion.encode(reverseEncoder, false);
            length = length + encode2 + reverseEncoder.writeTaggedLength((short)32, 0, encode2);
        }
        // The result counts every byte written by this call. For example, forward content of 10
        // bytes with a 2-byte [0] header and no reverse field gives 12, and explicit adds the
        // SEQUENCE header on top.
        return explicit ? (length + reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, length)) : length;
    }
    
    public void init() {
        this.forwardAssertion = null;
        this.reverseAssertion = null;
    }
}
