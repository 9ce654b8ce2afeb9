/*
 * Pairs a GostR3410_KeyTransport value with a certificate held as an OCTET STRING and maps the
 * pair to a two-field SEQUENCE. decode demands both fields in order, a constructed SEQUENCE then a
 * primitive OCTET STRING. encode emits cert before keyBlob so that the prepending encoder produces
 * keyBlob first. _SeqOfTLSProxyKeyTransportBlob decodes each of its entries through this class.
 */
package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_TLS;

import com.solnero.asn1j.runtime.Asn1Exception;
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

import ru.ZalteVio.JCP.ASN.GostR3410_EncryptionSyntax.GostR3410_KeyTransport;

/**
 * Класс для TLSProxyKeyTransportBlob.
 * <pre>
 * TLSProxyKeyTransportBlob ::= SEQUENCE
 *     {
 *     keyBlob GostR3410-KeyTransport,
 *     cert    OCTET STRING
 *     }
 * </pre>
 */
public class TLSProxyKeyTransportBlob extends Asn1Type {

    /**
     * Создает пустой (не инициализированный) объект.
     */
    public TLSProxyKeyTransportBlob() {
    }

    /**
     * With explicit true the SEQUENCE tag is matched here and its length replaces expLen. init
     * clears both fields before they are read.
     */
    @Override
    public void decode(TagDecoder decoder, boolean explicit, int expLen)
        throws Asn1Exception,
            IOException {
        if (explicit) {
            expLen = matchTag(decoder, Asn1Tag.SEQUENCE);
        }
        init();
        ContentBounds thisSet = new ContentBounds(decoder, expLen);
        IntHolder numRead = new IntHolder();
        if (!thisSet.decodeNext((short) 0, (short) 32, 16, numRead, false)) {
            throw new Asn1MissingRequiredException(decoder);
        }
        /* getting keyBlob value next */
        keyBlob = new GostR3410_KeyTransport();
        keyBlob.decode(decoder,true,numRead.value);
        // The second field must carry the primitive OCTET STRING tag. Any other tag, or no further
        // content, throws Asn1MissingRequiredException.
        if (!thisSet.decodeNext((short) 0, (short) 0, 4, numRead, false)) {
            throw new Asn1MissingRequiredException(decoder);
        }
        /* getting cert value next */
        cert = new Asn1OctetString();
        cert.decode(decoder,true,numRead.value);
        // Trailing content tagged SEQUENCE or OCTET STRING is treated as a misplaced repeat of a
        // field and throws Asn1SeqOrderException. Content with any other tag passes this check.
        if (!thisSet.atEnd()) {
            Asn1Tag tag = decoder.peekTag();
            if (tag.matches(16, (short) 0) ||
                tag.matches(4, (short) 0)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(ReverseEncoder encoder, boolean explicit)
        throws Asn1Exception {
        int size = 0;
        int total = 0;
        // Both fields must be non-null. A 5-byte cert, for example, encodes as 7 bytes with its
        // tag and short-form length, and that is added to keyBlob's byte count to give size.
        size += cert.encode(encoder, true);
        size += keyBlob.encode(encoder, true);
        if (explicit) {
            total += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
        total += size;
        return total;
    }

    public GostR3410_KeyTransport keyBlob;
    public Asn1OctetString cert;

    public void init() {
        keyBlob = null;
        cert = null;
    }

    /**
     * Создает объект, с указанными параметрами.
     */
    public TLSProxyKeyTransportBlob(GostR3410_KeyTransport keyBlob,
            Asn1OctetString cert) {
        this.keyBlob = keyBlob;
        this.cert = cert;
    }

    /**
     * Wraps the raw certificate bytes in a new Asn1OctetString.
     */
    public TLSProxyKeyTransportBlob(GostR3410_KeyTransport keyBlob,
            byte[] cert) {
        this.keyBlob = keyBlob;
        this.cert = new Asn1OctetString(cert);
    }

}
