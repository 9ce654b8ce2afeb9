/*
 * Holds a SEQUENCE of three optional fields under context tags [0], [1] and [2] and converts it to
 * and from encoded bytes. decode resets all fields, reads the present ones in tag order and
 * rejects a repeated or out-of-order tag. encode writes them from [2] back to [0] and wraps them
 * in a SEQUENCE header only for an explicit encoding.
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

public class DistributionPoint
    extends Asn1Type
{
    public DistributionPointName distributionPoint;
    public ReasonFlags reasons;
    public GeneralNames cRLIssuer;
    
    public DistributionPoint() {
    }
    
    public DistributionPoint(final DistributionPointName distributionPoint, final ReasonFlags reasons, final GeneralNames cRLIssuer) {
        this.distributionPoint = distributionPoint;
        this.reasons = reasons;
        this.cRLIssuer = cRLIssuer;
    }
    
    @Override
    public void decode(final TagDecoder tagDecoder, final boolean explicit, final int implicitLength) throws Asn1Exception, IOException {
        // With explicit true, this call reads the outer SEQUENCE tag itself; otherwise
        // implicitLength is the content length the caller already read.
        final int length = explicit ? this.matchTag(tagDecoder, Asn1Tag.SEQUENCE) : implicitLength;
        // Reset so that fields missing from this input stay null rather than keeping earlier
        // values.
        this.init();
        final ContentBounds contentBounds = new ContentBounds(tagDecoder, length);
        final IntHolder intHolder = new IntHolder();
        // Matches [0] with the constructed bit (32). The content length lands in intHolder, and
        // the child decodes without a tag of its own.
        if (contentBounds.decodeNext((short)128, (short)32, 0, intHolder, true)) {
            this.distributionPoint = new DistributionPointName();
            this.distributionPoint.decode(tagDecoder, false, intHolder.value);
        }
        // Unlike [0] and [2], reasons is looked for with form 0, primitive, so [1] is accepted
        // only as a primitive tag.
        if (contentBounds.decodeNext((short)128, (short)0, 1, intHolder, true)) {
            this.reasons = new ReasonFlags();
            this.reasons.decode(tagDecoder, false, intHolder.value);
        }
        if (contentBounds.decodeNext((short)128, (short)32, 2, intHolder, true)) {
            this.cRLIssuer = new GeneralNames();
            this.cRLIssuer.decode(tagDecoder, false, intHolder.value);
        }
        // Bytes left over that start with [0], [1] or [2] mean a field repeated or out of order,
        // such as [2] then [1]. Other trailing tags pass this check.
        if (!contentBounds.atEnd()) {
            final Asn1Tag peekTag = tagDecoder.peekTag();
            if (peekTag.matches(0, (short)128) || peekTag.matches(1, (short)128) || peekTag.matches(2, (short)128)) {
                throw new Asn1SeqOrderException();
            }
        }
    }
    
    @Override
    public int encode(final ReverseEncoder reverseEncoder, final boolean explicit) throws Asn1Exception {
        int length = 0;
        // Writing order is [2], [1], [0], the reverse of decode. Each child returns its content
        // size, and writeTaggedLength adds a header with the same form used in decode, which is
        // primitive only for [1].
        if (this.cRLIssuer != null) {
            final int encode = this.cRLIssuer.encode(reverseEncoder, false);
            length += encode + reverseEncoder.writeTaggedLength((short)32, 2, encode);
        }
        if (this.reasons != null) {
            final int encode2 = this.reasons.encode(reverseEncoder, false);
            length = length + encode2 + reverseEncoder.writeTaggedLength((short)0, 1, encode2);
        }
        if (this.distributionPoint != null) {
            final int encode3 = this.distributionPoint.encode(reverseEncoder, false);
            length = length + encode3 + reverseEncoder.writeTaggedLength((short)32, 0, encode3);
        }
        // With all three fields null the content is zero bytes, so the result is 0, or just an
        // empty SEQUENCE header when explicit.
        return explicit ? (length + reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, length)) : length;
    }
    
    public void init() {
        this.distributionPoint = null;
        this.reasons = null;
        this.cRLIssuer = null;
    }
}
