/*
 * Carries one GostR3410_KeyTransport value and an optional list of proxy key transport blobs,
 * encoded as a SEQUENCE. decode requires keyBlob and reads proxyKeyBlobs only when the next
 * element is a constructed SEQUENCE. encode writes the list only when it is non-null, so null
 * stands for the absent optional field in both directions. decode calls init first to clear both
 * fields.
 */
package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_TLS;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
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
 * Класс для TLSGostKeyTransportBlob.
 * <pre>
 * TLSGostKeyTransportBlob ::= SEQUENCE
 *     {
 *     keyBlob   GostR3410-KeyTransport,
 *     proxyKeyBlobs SEQUENCE OF TLSProxyKeyTransportBlob OPTIONAL
 *     }
 * </pre>
 */
public class TLSGostKeyTransportBlob extends Asn1Type {

    /**
     * Создает пустой (не инициализированный) объект.
     */
    public TLSGostKeyTransportBlob() {
    }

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
        // When the next element is not a constructed SEQUENCE, no exception is thrown;
        // proxyKeyBlobs stays null from init and counts as absent.
        if (thisSet.decodeNext((short) 0, (short) 32, 16, numRead, false)) {
            /* getting proxyKeyBlobs value next */
            proxyKeyBlobs = new _SeqOfTLSProxyKeyTransportBlob();
            proxyKeyBlobs.decode(decoder,true,numRead.value);
        }
        // Leftover content whose tag from decoder.peekTag() is SEQUENCE is rejected as an order error, so
        // a second proxy list cannot follow.
        if (!thisSet.atEnd() && decoder.peekTag().matches(16, (short) 0)) {
            throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(ReverseEncoder encoder, boolean explicit)
        throws Asn1Exception {
        int size = 0;
        int total = 0;
        // A null list writes nothing, while a list with zero elements writes an empty SEQUENCE.
        // The two therefore decode differently: absent versus present but empty.
        if (proxyKeyBlobs != null) {
            size += proxyKeyBlobs.encode(encoder, true);
        }
        // keyBlob is required. It is written after the list because the encoder prepends, which
        // places it first in the output.
        size += keyBlob.encode(encoder, true);
        if (explicit) {
            total += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
        total += size;
        return total;
    }

    public GostR3410_KeyTransport keyBlob;
    public _SeqOfTLSProxyKeyTransportBlob proxyKeyBlobs;

    public void init() {
        keyBlob = null;
        proxyKeyBlobs = null;
    }

    /**
     * Создает объект, с указанными параметрами.
     */
    public TLSGostKeyTransportBlob(GostR3410_KeyTransport keyBlob,
            _SeqOfTLSProxyKeyTransportBlob proxyKeyBlobs) {
        this.keyBlob = keyBlob;
        this.proxyKeyBlobs = proxyKeyBlobs;
    }

    /**
     * Leaves proxyKeyBlobs null, so encode omits the optional list.
     */
    public TLSGostKeyTransportBlob(GostR3410_KeyTransport keyBlob) {
        this.keyBlob = keyBlob;
    }

}
