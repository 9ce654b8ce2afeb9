/*
 * Decodes and encodes a SEQUENCE OF OCTET STRING as an array of Asn1OctetString. decode collects
 * strings until the definite content length is consumed or, under indefinite length, an
 * end-of-contents marker is found, then copies them into a new array. encode walks the array from
 * last to first, so the prepending encoder yields them in array order. The elements array must be
 * non-null before encode.
 */
package ru.ZalteVio.JCP.ASN.Gost_ZalteVio_TLS;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Класс для TLSGostSrvKeyExchange.
 * <pre>
 * TLSGostSrvKeyExchange ::= SEQUENCE OF OCTET STRING
 * </pre>
 */
public class TLSGostSrvKeyExchange extends Asn1Type {

    /**
     * Создает пустой (не инициализированный) объект.
     */
    public TLSGostSrvKeyExchange() {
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
        int exp_items_start = decoder.position;
        new Asn1Tag();
        while (true) {
            boolean atEnd;
            // -9999 marks indefinite length. Otherwise reading stops once decoder.position has moved expLen
            // past its starting value. Empty content yields a zero-length array, not null.
            if (expLen == INDEFINITE_LENGTH) {
                /* indefinite length: stop at the end-of-contents marker */
                atEnd = decoder.matchTag((short) 0, (short) 0, 0, null, null);
                if (atEnd) {
                    decoder.resetToMark();
                }
            } else {
                // Example: start at 50 with expLen 12 and two 6-byte strings; after the second
                // string the position is 62, and 12 >= 12 stops the loop with two elements.
                atEnd = decoder.position - exp_items_start >= expLen;
            }
            if (atEnd) {
                break;
            }
            Asn1OctetString elem = new Asn1OctetString();
            elem.decode(decoder, true, 0);
            vec.add(elem);
        }
        // The array is sized after reading, so its length always equals the number of strings
        // read.
        elements = new Asn1OctetString[vec.size()];
        vec.toArray(elements);
    }

    @Override
    public int encode(ReverseEncoder encoder, boolean explicit)
        throws Asn1Exception {
        int size = 0;
        int total = 0;
        // Walks backwards because the encoder prepends, which keeps array order in the output.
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

    public Asn1OctetString[] elements;

    /**
     * Создает объект, с указанными параметрами.
     */
    public TLSGostSrvKeyExchange(Asn1OctetString[] v) {
        this.elements = v;
    }

    /**
     * The array slots start null, and each must be set before encode.
     */
    public TLSGostSrvKeyExchange(int size) {
        elements = new Asn1OctetString[size];
    }

}
