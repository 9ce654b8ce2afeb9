/*
 * Holds a protected message made of two integers and an encrypted part, and converts it to and
 * from ASN.1 BER through the asn1j runtime. decode expects an optional outer TAG, then a SEQUENCE
 * whose three required fields carry context-specific tags 0, 1 and 3 in that order. encode writes
 * the same structure back to front, because the ReverseEncoder builds its output from the end. The
 * explicit flag must agree on both sides: when true, TAG is written or expected around the
 * SEQUENCE.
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

public class KRB_PRIV
    extends Asn1Type
{
    public Asn1Integer pvno;
    public Asn1Integer msg_type;
    public EncryptedData enc_part;

    public KRB_PRIV() {
    }

    public KRB_PRIV(Asn1Integer pvno, Asn1Integer msg_type, EncryptedData enc_part) {
        this.pvno = pvno;
        this.msg_type = msg_type;
        this.enc_part = enc_part;
    }

    public KRB_PRIV(long pvno, long msg_type, EncryptedData enc_part) {
        this.pvno = new Asn1Integer(pvno);
        this.msg_type = new Asn1Integer(msg_type);
        this.enc_part = enc_part;
    }

    /**
     * Clears every field. decode calls this right after matching the SEQUENCE header, so a reused
     * instance keeps nothing from an earlier decode; if decoding fails partway, the fields read
     * before the failure stay set.
     */
    public void init() {
        this.pvno = null;
        this.msg_type = null;
        this.enc_part = null;
    }

    @Override
    public void decode(TagDecoder tagDecoder, boolean explicit, int length)
        throws Asn1Exception, IOException {
        // The length argument is ignored here. The content bounds always come from the SEQUENCE
        // header matched next, whatever explicit is.
        if (explicit)
            matchTag(tagDecoder, TAG);
        IntHolder intHolder = new IntHolder();
        int matchTag = matchTag(tagDecoder, Asn1Tag.SEQUENCE);
        init();
        ContentBounds contentBounds = new ContentBounds(tagDecoder, matchTag);
        // Each decodeNext call expects the next element to be a constructed context-specific tag
        // with the given number, and puts its content length in intHolder. A missing or different
        // tag throws, since every field is required.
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

        if (!contentBounds.decodeNext((short) 128, (short) 32, 3, intHolder, true)) {
            throw new Asn1MissingRequiredException(tagDecoder);
        }
        this.enc_part = new EncryptedData();
        this.enc_part.decode(tagDecoder, true, intHolder.value);

        // Extra content after the last field is tolerated unless it begins with one of this type's
        // own field tags, which would mean a repeated or misplaced field.
        if (contentBounds.atEnd())
            return;
        Asn1Tag peekTag = tagDecoder.peekTag();
        if (peekTag.matches(0, (short) 128) || peekTag.matches(1, (short) 128) || peekTag.matches(3, (short) 128)) {
            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(ReverseEncoder reverseEncoder, boolean explicit) throws Asn1Exception {
        // Fields are written last to first, because the encoder prepends. Each running total adds
        // the field's inner encoding plus the header bytes that writeTaggedLength reports; for
        // example, a 3-byte integer under a 2-byte tag-and-length header adds 5.
        int encode = this.enc_part.encode(reverseEncoder, true) + 0;
        int writeTaggedLength = encode + reverseEncoder.writeTaggedLength((short) 32, 3, encode);

        int encode2 = this.msg_type.encode(reverseEncoder, true);
        int writeTaggedLength2 = writeTaggedLength + encode2 + reverseEncoder.writeTaggedLength((short) 32, 1, encode2);

        int encode3 = this.pvno.encode(reverseEncoder, true);
        int writeTaggedLength3 = writeTaggedLength2 + encode3 + reverseEncoder.writeTaggedLength((short) 32, 0, encode3);

        // The SEQUENCE header wraps the sum of all field bytes, and with explicit the TAG header
        // then wraps that. The returned count includes every header written, and all three fields
        // must be non-null.
        int len = writeTaggedLength3 + reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, writeTaggedLength3);
        if (explicit) {
            len += reverseEncoder.writeTagAndLength(TAG, len);
        }
        return len;
    }

    public static final Asn1Tag TAG = new Asn1Tag(21, (short) 64, (short) 32);
}
