/*
 * Holds an integrity-protected message of two integers, a body and a checksum, and converts it to
 * and from ASN.1 BER through the asn1j runtime. decode matches an optional outer TAG and then a
 * SEQUENCE whose four required fields carry context-specific tags 0 to 3 in order. encode emits
 * the same layout in reverse, since the ReverseEncoder fills its buffer from the end. Both
 * directions treat explicit the same way: only when it is true is TAG written or expected outside
 * the SEQUENCE.
 */
package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class KRB_SAFE
    extends Asn1Type
{
    public Asn1Integer pvno;
    public Asn1Integer msg_type;
    public KRB_SAFE_BODY safe_body;
    public Checksum cksum;

    public KRB_SAFE() {
    }

    public KRB_SAFE(Asn1Integer pvno, Asn1Integer msg_type, KRB_SAFE_BODY safe_body, Checksum cksum) {
        this.pvno = pvno;
        this.msg_type = msg_type;
        this.safe_body = safe_body;
        this.cksum = cksum;
    }

    public KRB_SAFE(long pvno, long msg_type, KRB_SAFE_BODY safe_body, Checksum cksum) {
        this.pvno = new Asn1Integer(pvno);
        this.msg_type = new Asn1Integer(msg_type);
        this.safe_body = safe_body;
        this.cksum = cksum;
    }

    /**
     * Resets all four fields before a decode fills them. After a decode that throws, fields
     * decoded earlier remain set and later ones stay null.
     */
    public void init() {
        this.pvno = null;
        this.msg_type = null;
        this.safe_body = null;
        this.cksum = null;
    }

    @Override
    public void decode(TagDecoder tagDecoder, boolean explicit, int length)
        throws Asn1Exception, IOException {
        // The length parameter plays no part in this method; the SEQUENCE header matched below
        // always supplies the content bounds.
        if (explicit)
            matchTag(tagDecoder, TAG);
        IntHolder intHolder = new IntHolder();
        int matchTag = matchTag(tagDecoder, Asn1Tag.SEQUENCE);
        init();
        ContentBounds contentBounds = new ContentBounds(tagDecoder, matchTag);
        // decodeNext looks for a constructed context-specific tag with the given number and stores
        // its content length in intHolder. That length is passed into the field's own decode, and
        // a missing tag raises Asn1MissingRequiredException.
        if (!contentBounds.decodeNext((short) 128, (short) 32, 0, intHolder, true)) {
            throw new Asn1MissingRequiredException(tagDecoder);
        }
        this.pvno = new Asn1Integer();
        this.pvno.decode(tagDecoder, true, intHolder.value);

        if (!contentBounds.decodeNext((short) 128, (short) 32, 1, intHolder, true)) {
            throw new Asn1MissingRequiredException(tagDecoder);
        }
        this.msg_type = new Asn1Integer();
        this.msg_type.decode(tagDecoder, true, intHolder.value);

        // The body sits under tag 2 and decodes with its own explicit header, just like the scalar
        // fields around it.
        if (!contentBounds.decodeNext((short) 128, (short) 32, 2, intHolder, true)) {
            throw new Asn1MissingRequiredException(tagDecoder);
        }
        this.safe_body = new KRB_SAFE_BODY();
        this.safe_body.decode(tagDecoder, true, intHolder.value);

        if (!contentBounds.decodeNext((short) 128, (short) 32, 3, intHolder, true)) {
            throw new Asn1MissingRequiredException(tagDecoder);
        }
        this.cksum = new Checksum();
        this.cksum.decode(tagDecoder, true, intHolder.value);

        // Trailing elements with unrelated tags pass without error, but a second copy of any tag
        // from 0 to 3 is treated as a field out of order.
        if (contentBounds.atEnd())
            return;
        Asn1Tag peekTag = tagDecoder.peekTag();
        if (peekTag.matches(0, (short) 128) || peekTag.matches(1, (short) 128) || peekTag.matches(2, (short) 128) || peekTag.matches(3, (short) 128)) {
            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(ReverseEncoder reverseEncoder, boolean explicit) throws Asn1Exception {
        // The reverse encoder prepends, so the checksum goes first and pvno last. Each step adds
        // the inner encoding length plus the tag-and-length header bytes to the running total; an
        // inner 10 bytes under a 2-byte header gives 12.
        int encode = this.cksum.encode(reverseEncoder, true) + 0;
        int writeTaggedLength = encode + reverseEncoder.writeTaggedLength((short) 32, 3, encode);

        int encode2 = this.safe_body.encode(reverseEncoder, true);
        int writeTaggedLength2 = writeTaggedLength + encode2 + reverseEncoder.writeTaggedLength((short) 32, 2, encode2);

        int encode3 = this.msg_type.encode(reverseEncoder, true);
        int writeTaggedLength3 = writeTaggedLength2 + encode3 + reverseEncoder.writeTaggedLength((short) 32, 1, encode3);

        int encode4 = this.pvno.encode(reverseEncoder, true);
        int writeTaggedLength4 = writeTaggedLength3 + encode4 + reverseEncoder.writeTaggedLength((short) 32, 0, encode4);

        // The SEQUENCE header covers the summed fields, and explicit adds the TAG header around
        // it. Every field must be non-null, because each one's encode is called without a check.
        int len = writeTaggedLength4 + reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, writeTaggedLength4);
        if (explicit) {
            len += reverseEncoder.writeTagAndLength(TAG, len);
        }
        return len;
    }

    public static final Asn1Tag TAG = new Asn1Tag(20, (short) 64, (short) 32);
}
