/*
 * Holds one set of three algorithm identifiers (hash, HMAC, PRF) and converts it to and from an
 * ASN.1 SEQUENCE through the asn1j runtime. decode reads the three fields in fixed schema order,
 * each as a constructed SEQUENCE, and fails if any one is absent. encode writes them back through
 * a reverse encoder, last field first. decode calls init before reading, so a decode that fails
 * partway leaves the fields null or partly filled rather than holding values from an earlier
 * message.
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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;

/**
 * Класс для TLSGostExtensionHashHMACSelect.
 * <pre>
 * TLSGostExtensionHashHMACSelect ::= SEQUENCE
 *     {
 *     hashAlgorithm AlgorithmIdentifier,
 *     hmacAlgorithm AlgorithmIdentifier,
 *     prfAlgorithm  AlgorithmIdentifier
 *     }
 * </pre>
 */
public class TLSGostExtensionHashHMACSelect extends Asn1Type {

    /**
     * Создает пустой (не инициализированный) объект.
     */
    public TLSGostExtensionHashHMACSelect() {
    }

    /**
     * With explicit true the outer SEQUENCE tag is matched first, and the length read from it
     * replaces expLen. With explicit false the caller has already consumed the tag and passes the
     * content length. Each field must appear as a constructed SEQUENCE in schema order, and a
     * missing one throws Asn1MissingRequiredException.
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
        /* getting hashAlgorithm value next */
        hashAlgorithm = new AlgorithmIdentifier();
        hashAlgorithm.decode(decoder,true,numRead.value);
        if (!thisSet.decodeNext((short) 0, (short) 32, 16, numRead, false)) {
            throw new Asn1MissingRequiredException(decoder);
        }
        /* getting hmacAlgorithm value next */
        hmacAlgorithm = new AlgorithmIdentifier();
        hmacAlgorithm.decode(decoder,true,numRead.value);
        if (!thisSet.decodeNext((short) 0, (short) 32, 16, numRead, false)) {
            throw new Asn1MissingRequiredException(decoder);
        }
        /* getting prfAlgorithm value next */
        prfAlgorithm = new AlgorithmIdentifier();
        prfAlgorithm.decode(decoder,true,numRead.value);
        // Leftover content whose tag from decoder.peekTag() is SEQUENCE is rejected as an order error.
        // Leftover content with any other tag passes this check.
        if (!thisSet.atEnd() && decoder.peekTag().matches(16, (short) 0)) {
            throw new Asn1SeqOrderException();
        }
    }

    /**
     * Requires all three fields to be non-null. Returns the number of bytes written. For example,
     * field encodings of 30, 12 and 14 bytes make size 56, and with explicit true a one-byte tag
     * and a one-byte short-form length bring the total to 58.
     */
    @Override
    public int encode(ReverseEncoder encoder, boolean explicit)
        throws Asn1Exception {
        int size = 0;
        int total = 0;
        // Fields are written last first because the encoder prepends, so the finished bytes read
        // hash, hmac, prf in schema order.
        size += prfAlgorithm.encode(encoder, true);
        size += hmacAlgorithm.encode(encoder, true);
        size += hashAlgorithm.encode(encoder, true);
        if (explicit) {
            total += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
        total += size;
        return total;
    }

    /**
     * Идентификатор алгоритма хэширования.
     */
    public AlgorithmIdentifier hashAlgorithm;
    public AlgorithmIdentifier hmacAlgorithm;
    public AlgorithmIdentifier prfAlgorithm;

    /**
     * decode calls this before reading, so a reused object starts from null fields.
     */
    public void init() {
        hashAlgorithm = null;
        hmacAlgorithm = null;
        prfAlgorithm = null;
    }

    /**
     * Создает объект, с указанными параметрами.
     */
    public TLSGostExtensionHashHMACSelect(AlgorithmIdentifier hashAlgorithm,
            AlgorithmIdentifier hmacAlgorithm, AlgorithmIdentifier prfAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
        this.hmacAlgorithm = hmacAlgorithm;
        this.prfAlgorithm = prfAlgorithm;
    }
}
