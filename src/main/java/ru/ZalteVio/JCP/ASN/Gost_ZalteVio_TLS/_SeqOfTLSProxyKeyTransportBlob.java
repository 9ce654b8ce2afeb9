/*
 * Holds the list of TLSProxyKeyTransportBlob entries used as the optional proxyKeyBlobs field of
 * TLSGostKeyTransportBlob, encoded as a SEQUENCE OF. decode reads entries until the definite
 * length is consumed or an end-of-contents marker ends indefinite-length content, then stores them
 * in a freshly sized array. encode walks the array backwards so the prepending encoder keeps array
 * order. A decoded empty list becomes a zero-length array, which TLSGostKeyTransportBlob.encode
 * still writes as a present SEQUENCE.
 */
package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_TLS;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Класс для _SeqOfTLSProxyKeyTransportBlob.
 * <pre>
 * _SeqOfTLSProxyKeyTransportBlob ::= SEQUENCE OF TLSProxyKeyTransportBlob
 * </pre>
 */
public class _SeqOfTLSProxyKeyTransportBlob extends Asn1Type {

    /**
     * Создает пустой (не инициализированный) объект.
     */
    public _SeqOfTLSProxyKeyTransportBlob() {
        elements = null;
    }

    @Override
    public void decode(TagDecoder decoder, boolean explicit, int expLen)
        throws Asn1Exception,
            IOException {
        if (explicit) {
            expLen = matchTag(decoder, Asn1Tag.SEQUENCE);
        }
        LinkedList vec = new LinkedList();
        // Start position used to measure how many content bytes the entries have consumed.
        int exp_items_start = decoder.position;
        new Asn1Tag();
        while (true) {
            boolean atEnd;
            // -9999 marks indefinite length. Otherwise the loop ends once decoder.position has moved expLen
            // past its starting value, so empty content gives a zero-length array.
            if (expLen == INDEFINITE_LENGTH) {
                /* indefinite length: stop at the end-of-contents marker */
                atEnd = decoder.matchTag((short) 0, (short) 0, 0, null, null);
                if (atEnd) {
                    decoder.resetToMark();
                }
            } else {
                // Example: start at 0 with expLen 100 and entries of 60 and 40 bytes; the loop
                // continues at position 60 and stops at 100 with two entries.
                atEnd = decoder.position - exp_items_start >= expLen;
            }
            if (atEnd) {
                break;
            }
            TLSProxyKeyTransportBlob elem = new TLSProxyKeyTransportBlob();
            // TLSProxyKeyTransportBlob.decode with explicit true matches its own SEQUENCE tag and
            // takes the length from it, so the 0 passed here is not used.
            elem.decode(decoder, true, 0);
            vec.add(elem);
        }
        // The array is built after reading, so its length matches the entry count exactly.
        elements = new TLSProxyKeyTransportBlob[vec.size()];
        vec.toArray(elements);
    }

    @Override
    public int encode(ReverseEncoder encoder, boolean explicit)
        throws Asn1Exception {
        int size = 0;
        int total = 0;
        // elements must be non-null with no null slots, since every entry is encoded.
        for (int i_setisX509Attribute_ind = elements.length - 1;
             i_setisX509Attribute_ind >= 0;
             i_setisX509Attribute_ind--) {
            size += elements[i_setisX509Attribute_ind].encode(encoder, true);
        }
        if (explicit) {
            total += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
        total += size;
        return total;
    }

    public TLSProxyKeyTransportBlob[] elements;

    /**
     * Создает объект, с указанными параметрами.
     */
    public _SeqOfTLSProxyKeyTransportBlob(TLSProxyKeyTransportBlob[] v) {
        this.elements = v;
    }

    /**
     * The array slots start null, and each must be filled before encode.
     */
    public _SeqOfTLSProxyKeyTransportBlob(int size) {
        elements = new TLSProxyKeyTransportBlob[size];
    }

}
