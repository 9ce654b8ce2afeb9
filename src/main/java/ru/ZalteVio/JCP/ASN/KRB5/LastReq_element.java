/*
 * Holds one entry of LastReq, an integer type paired with a KerberosTime, and converts it to and
 * from BER. decode reads two required fields under context-specific tags 0 and 1, and encode
 * writes them in reverse order for the back-to-front ReverseEncoder. Here explicit controls only
 * the SEQUENCE header; there is no outer application tag.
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

public class LastReq_element
    extends Asn1Type
{
    public Asn1Integer lr_type;
    public KerberosTime lr_value;

    public LastReq_element() {
    }

    public LastReq_element(Asn1Integer lr_type, KerberosTime lr_value) {
        this.lr_type = lr_type;
        this.lr_value = lr_value;
    }

    /**
     * lr_value is built through KerberosTime's String constructor, so the string is handled
     * however that class handles it.
     */
    public LastReq_element(long lr_type, String str) {
        this.lr_type = new Asn1Integer(lr_type);
        this.lr_value = new KerberosTime(str);
    }

    public void init() {
        this.lr_type = null;
        this.lr_value = null;
    }

    @Override
    public void decode(TagDecoder tagDecoder, boolean explicit, int length)
        throws Asn1Exception, IOException {
        // When explicit is false, the caller must pass the content length of an already-consumed
        // SEQUENCE header, because that length bounds the fields.
        if (explicit) {
            length = matchTag(tagDecoder, Asn1Tag.SEQUENCE);
        }
        IntHolder intHolder = new IntHolder();
        init();
        ContentBounds contentBounds = new ContentBounds(tagDecoder, length);
        // Both fields are required: decodeNext must find a constructed context-specific tag 0 and
        // then tag 1, and puts each content length in intHolder for the field's decode.
        if (!contentBounds.decodeNext((short) 128, (short) 32, 0, intHolder, true)) {
            throw new Asn1MissingRequiredException(tagDecoder);
        }
        this.lr_type = new Asn1Integer();
        this.lr_type.decode(tagDecoder, true, intHolder.value);

        if (!contentBounds.decodeNext((short) 128, (short) 32, 1, intHolder, true)) {
            throw new Asn1MissingRequiredException(tagDecoder);
        }
        this.lr_value = new KerberosTime();
        this.lr_value.decode(tagDecoder, true, intHolder.value);

        // Remaining content is only rejected when it repeats tag 0 or 1; other trailing tags raise
        // no error here.
        if (contentBounds.atEnd()) return;
        Asn1Tag peekTag = tagDecoder.peekTag();
        if (peekTag.matches(0, (short) 128) || peekTag.matches(1, (short) 128)) {
            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(ReverseEncoder reverseEncoder, boolean explicit) throws Asn1Exception {
        // lr_value is written first because the encoder prepends. Each total adds the inner
        // encoding plus the tag header bytes; for instance, 17 inner bytes under a 2-byte header
        // contribute 19. Both fields must be non-null.
        int encode = this.lr_value.encode(reverseEncoder, true) + 0;
        int writeTaggedLength = encode + reverseEncoder.writeTaggedLength((short) 32, 1, encode);

        int encode2 = this.lr_type.encode(reverseEncoder, true);
        int writeTaggedLength2 = writeTaggedLength + encode2 + reverseEncoder.writeTaggedLength((short) 32, 0, encode2);
        if (explicit) {
            writeTaggedLength2 += reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, writeTaggedLength2);
        }
        return writeTaggedLength2;
    }
}
