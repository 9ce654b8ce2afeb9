package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_TLS;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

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

    /**
     * keyBlob is required. proxyKeyBlobs is decoded only when a second SEQUENCE check succeeds;
     * otherwise it stays null from init().
     */
    @Override
    public void decode(a_2 trob, boolean explicit, int expLen)
        throws Asn1Exception,
            IOException {
        if (explicit) {
            expLen = matchTag(trob, Asn1Tag.A);
        }
        init();
        b_2 thisSet = new b_2(trob, expLen);
        z_2 numRead = new z_2();
        if (!thisSet.b((short) 0, (short) 32, 16, numRead, false)) {
            throw new Asn1MissingRequiredException(trob);
        }
        /* getting keyBlob value next */
        keyBlob = new GostR3410_KeyTransport();
        keyBlob.decode(trob,true,numRead.a);
        if (thisSet.b((short) 0, (short) 32, 16, numRead, false)) {
            /* getting proxyKeyBlobs value next */
            proxyKeyBlobs = new _SeqOfTLSProxyKeyTransportBlob();
            proxyKeyBlobs.decode(trob,true,numRead.a);
        }
        // Leftover content whose tag from trob.a0() is SEQUENCE is rejected as an order error, so
        // a second proxy list cannot follow.
        if (!thisSet.a() && trob.a0().a(16, (short) 0)) {
            throw new Asn1SeqOrderException();
        }
    }

    /**
     * A null proxyKeyBlobs is simply omitted, but a null keyBlob throws. The optional list is
     * written before keyBlob, the reverse of decode order.
     */
    @Override
    public int encode(c_2 xxer, boolean explicit)
        throws Asn1Exception {
        int size = 0;
        int total = 0;
        if (proxyKeyBlobs != null) {
            size += proxyKeyBlobs.encode(xxer, true);
        }
        size += keyBlob.encode(xxer, true);
        if (explicit) {
            total += xxer.U(Asn1Tag.A, size);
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
     * Leaves proxyKeyBlobs null, so encode emits keyBlob alone.
     */
    public TLSGostKeyTransportBlob(GostR3410_KeyTransport keyBlob) {
        this.keyBlob = keyBlob;
    }

}
