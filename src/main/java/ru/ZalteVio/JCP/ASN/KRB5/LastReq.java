/*
 * Decodes and encodes a SEQUENCE OF LastReq_element entries held in a plain array. decode gathers
 * entries into a list until the content ends, then copies them into elements. encode walks the
 * array from the last index down, so the reverse encoder yields the entries in array order.
 */
package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class LastReq
    extends Asn1Type
{
    public LastReq_element[] elements;

    public LastReq() {
        this.elements = null;
    }

    public LastReq(LastReq_element[] elements) {
        this.elements = elements;
    }

    /**
     * Allocates size empty slots; each one must be filled before encode, which calls encode on
     * every entry.
     */
    public LastReq(int size) {
        this.elements = new LastReq_element[size];
    }

    @Override
    public void decode(TagDecoder tagDecoder, boolean explicit, int length)
        throws Asn1Exception, IOException {
        // Without explicit, the caller's length bounds the list; with it, the SEQUENCE header
        // supplies the length.
        if (explicit)
            length = matchTag(tagDecoder, Asn1Tag.SEQUENCE);
        LinkedList linkedList = new LinkedList();
        boolean done = false;
        int start = tagDecoder.position;
        new Asn1Tag();
        while (true) {
            // -9999 stands for an unknown length; the list then ends at a zero tag
            if (length == INDEFINITE_LENGTH) {
                // In indefinite mode, an all-zero tag (the BER end-of-contents marker) ends the
                // list, and on a match the decoder is reset to its mark.
                done = tagDecoder.matchTag((short) 0, (short) 0, 0, null, null);
                if (done) {
                    tagDecoder.resetToMark();
                }
            } else if ((tagDecoder.position - start) >= length) {
                done = true;
            }
            if (done) break;

            LastReq_element lastReq_element = new LastReq_element();
            // Each entry carries its own SEQUENCE header, so explicit true makes it read that
            // length instead of the 0 passed here.
            lastReq_element.decode(tagDecoder, true, 0);
            linkedList.add(lastReq_element);
        }
        this.elements = new LastReq_element[linkedList.size()];
        linkedList.toArray(this.elements);
    }

    @Override
    public int encode(ReverseEncoder reverseEncoder, boolean explicit) throws Asn1Exception {
        int len = 0;
        for (int index = this.elements.length - 1; index >= 0; index--) {
            len += this.elements[index].encode(reverseEncoder, true);
        }
        if (explicit) {
            len += reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }
}
