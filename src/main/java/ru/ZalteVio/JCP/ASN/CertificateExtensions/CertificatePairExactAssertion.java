package ru.ZalteVio.JCP.ASN.CertificateExtensions;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

import java.io.IOException;

/**
 * Two optional fields with context tags [0] and [1]. Either or both may be null, and an instance
 * with neither still decodes and encodes.
 */
public class CertificatePairExactAssertion
    extends Asn1Type
{
    public CertificateExactAssertion forwardAssertion;
    public CertificateExactAssertion reverseAssertion;
    
    public CertificatePairExactAssertion(){
    }
    
    public CertificatePairExactAssertion( final CertificateExactAssertion forwardAssertion, final CertificateExactAssertion reverseAssertion) {
        this.forwardAssertion = forwardAssertion;
        this.reverseAssertion = reverseAssertion;
    }
    
    @Override
    public void decode(final a_2 tagDecoder, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
        // With explicit set, the outer Asn1Tag.A is matched here. Otherwise the caller has already
        // consumed it and passes the content length in.
        final int length = explicit ? this.matchTag(tagDecoder, Asn1Tag.A) : implicitLength;
        // Cleared first so a reused instance never keeps a field that the new input lacks.
        this.init();
        final b_2 contentBounds = new b_2(tagDecoder, length);
        final z_2 intHolder = new z_2();
        // Class 128 is context-specific and form 32 is constructed. The field is decoded with
        // explicit false, so [0] is its only tag.
        if (contentBounds.b((short)128, (short)32, 0, intHolder, true)) {
            this.forwardAssertion = new CertificateExactAssertion();
            this.forwardAssertion.decode(tagDecoder, false, intHolder.a);
        }
        if (contentBounds.b((short)128, (short)32, 1, intHolder, true)) {
            this.reverseAssertion = new CertificateExactAssertion();
            this.reverseAssertion.decode(tagDecoder, false, intHolder.a);
        }
        // A [0] or [1] tag still waiting here means a field repeated or arrived out of order,
        // which is reported as a sequence-order error.
        if (!contentBounds.a()) {
            final Asn1Tag peekTag = tagDecoder.a0();
            if (peekTag.a(0, (short)128) || peekTag.a(1, (short)128)) {
                throw new Asn1SeqOrderException();
            }
        }
    }
    
    @Override
    public int encode(final c_2 reverseEncoder, final boolean explicit) throws Asn1Exception {
        int length = 0;
        // Fields go through the encoder last to first, the reverse of decode order. Keep that
        // reversal when adding a field.
        if (this.reverseAssertion != null) {
            final int encode = this.reverseAssertion.encode(reverseEncoder, false);
            length += encode + reverseEncoder.V((short)32, 1, encode);
        }
        if (this.forwardAssertion != null) {
            final int encode2 = this.forwardAssertion.encode(reverseEncoder, false);
            length = length + encode2 + reverseEncoder.V((short)32, 0, encode2);
        }
        return explicit ? (length + reverseEncoder.U(Asn1Tag.A, length)) : length;
    }
    
    public void init() {
        this.forwardAssertion = null;
        this.reverseAssertion = null;
    }
}
