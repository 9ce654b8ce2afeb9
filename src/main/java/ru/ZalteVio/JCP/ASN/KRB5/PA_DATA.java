/*
 * Holds a pre-authentication element, an integer type plus an octet string, and converts it to and
 * from BER. Unlike the neighbouring two-field types, its fields use context-specific tags 1 and 2,
 * and both are required. decode reads them in tag order, while encode writes them in reverse for
 * the back-to-front ReverseEncoder; explicit only adds or expects the SEQUENCE header.
 */
package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class PA_DATA
    extends Asn1Type
{
    public Asn1Integer padata_type;
    public Asn1OctetString pa_data;

    public PA_DATA() {
    }

    public PA_DATA(Asn1Integer padata_type, Asn1OctetString pa_data) {
        this.padata_type = padata_type;
        this.pa_data = pa_data;
    }

    public PA_DATA(long padata_type, byte[] pa_data) {
        this.padata_type = new Asn1Integer(padata_type);
        this.pa_data = new Asn1OctetString(pa_data);
    }

    public void init() {
        this.padata_type = null;
        this.pa_data = null;
    }

    @Override
    public void decode(TagDecoder tagDecoder, boolean explicit, int length)
        throws Asn1Exception, IOException {
        if (explicit) {
            length = matchTag(tagDecoder, Asn1Tag.SEQUENCE);
        }
        IntHolder intHolder = new IntHolder();
        init();
        ContentBounds contentBounds = new ContentBounds(tagDecoder, length);
        // The first field is looked up under tag 1, not 0, so input that carries this type under
        // tag 0 fails here as a missing required field.
        if (!contentBounds.decodeNext((short) 128, (short) 32, 1, intHolder, true)) {
            throw new Asn1MissingRequiredException(tagDecoder);
        }
        this.padata_type = new Asn1Integer();
        this.padata_type.decode(tagDecoder, true, intHolder.value);

        if (!contentBounds.decodeNext((short) 128, (short) 32, 2, intHolder, true)) {
            throw new Asn1MissingRequiredException(tagDecoder);
        }
        this.pa_data = new Asn1OctetString();
        this.pa_data.decode(tagDecoder, true, intHolder.value);

        // Only a repeated tag 1 or 2 in the leftover content raises an order error; unrelated
        // trailing tags do not.
        if (contentBounds.atEnd()) return;
        Asn1Tag peekTag = tagDecoder.peekTag();
        if (peekTag.matches(1, (short) 128) || peekTag.matches(2, (short) 128)) {
            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(ReverseEncoder reverseEncoder, boolean explicit) throws Asn1Exception {
        // pa_data goes out first because the encoder prepends. Each total adds the inner encoding
        // plus its tag-and-length header; an 8-byte octet string under a 2-byte header adds 10.
        // Both fields must be non-null before encoding.
        int encode = this.pa_data.encode(reverseEncoder, true) + 0;
        int writeTaggedLength = encode + reverseEncoder.writeTaggedLength((short) 32, 2, encode);

        int encode2 = this.padata_type.encode(reverseEncoder, true);
        int writeTaggedLength2 = writeTaggedLength + encode2 + reverseEncoder.writeTaggedLength((short) 32, 1, encode2);
        if (explicit) {
            writeTaggedLength2 += reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, writeTaggedLength2);
        }
        return writeTaggedLength2;
    }
}
