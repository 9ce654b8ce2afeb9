/*
 * Holds an integer method type with an optional octet-string payload, and converts the pair to and
 * from BER. decode requires tag 0 and accepts tag 1 only if present; encode writes tag 1 only when
 * method_data is non-null. As in the other list entries, explicit governs only the SEQUENCE
 * header.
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

public class METHOD_DATA
    extends Asn1Type
{
    public Asn1Integer method_type;
    public Asn1OctetString method_data;

    public METHOD_DATA() {
    }

    public METHOD_DATA(Asn1Integer method_type, Asn1OctetString method_data) {
        this.method_type = method_type;
        this.method_data = method_data;
    }

    /**
     * Leaves method_data null, so encode produces only the tag-0 field and decode of that output
     * leaves it null again.
     */
    public METHOD_DATA(Asn1Integer method_type) {
        this.method_type = method_type;
    }

    public METHOD_DATA(long method_type, byte[] method_data) {
        this.method_type = new Asn1Integer(method_type);
        this.method_data = new Asn1OctetString(method_data);
    }

    public METHOD_DATA(long method_type) {
        this.method_type = new Asn1Integer(method_type);
    }

    public void init() {
        this.method_type = null;
        this.method_data = null;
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
        if (!contentBounds.decodeNext((short) 128, (short) 32, 0, intHolder, true)) {
            throw new Asn1MissingRequiredException(tagDecoder);
        }
        this.method_type = new Asn1Integer();
        this.method_type.decode(tagDecoder, true, intHolder.value);

        // An absent tag 1 is not an error; method_data then stays null, as init left it.
        if (contentBounds.decodeNext((short) 128, (short) 32, 1, intHolder, true)) {
            this.method_data = new Asn1OctetString();
            this.method_data.decode(tagDecoder, true, intHolder.value);
        }
        // Content after the known fields is accepted unless it repeats tag 0 or 1, which counts as
        // a field out of order.
        if (contentBounds.atEnd()) return;
        Asn1Tag peekTag = tagDecoder.peekTag();
        if (peekTag.matches(0, (short) 128) || peekTag.matches(1, (short) 128)) {
            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(ReverseEncoder reverseEncoder, boolean explicit) throws Asn1Exception {
        int len = 0;
        // The optional field is encoded first since output grows backwards, and len holds its full
        // size including its tag header, or 0 when it is absent. For example, 5 payload bytes plus
        // a 2-byte header make len 7 before method_type is added.
        if (this.method_data != null) {
            len = 0 + this.method_data.encode(reverseEncoder, true);

            len += reverseEncoder.writeTaggedLength((short) 32, 1, len);
        }
        int encode = this.method_type.encode(reverseEncoder, true);
        int writeTaggedLength = len + encode + reverseEncoder.writeTaggedLength((short) 32, 0, encode);
        if (explicit) {
            writeTaggedLength += reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, writeTaggedLength);
        }
        return writeTaggedLength;
    }
}
