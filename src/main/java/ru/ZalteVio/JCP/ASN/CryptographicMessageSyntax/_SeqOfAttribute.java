/*
 * Converts a list of Attribute values to and from ASN.1 bytes. decode reads attributes one after
 * another until the contents end, and encode writes them straight into the caller's buffer with no
 * intermediate sorting, so the order of the array is the order on the wire.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Attribute;

/**
 * An ordered sequence. Unlike the set classes it keeps array order, uses Asn1Tag.SEQUENCE rather than
 * Asn1Tag.SET, and allows zero elements.
 */
public class _SeqOfAttribute extends Asn1Type {
    public Attribute[] elements = null;

    @Override
    public void decode(TagDecoder buffer, boolean explicit, int length) throws Asn1Exception, IOException {
        if (explicit) {
            length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
        }

        LinkedList list = new LinkedList();
        int start = buffer.position;
        boolean atEnd = false;
        new Asn1Tag();

        // read elements until the end of the contents is reached
        while(true) {
            // An end-of-contents marker ends an indefinite-length sequence, and a definite length
            // ends the sequence when the bytes read since start reach it.
            if (length == INDEFINITE_LENGTH) {
                atEnd = buffer.matchTag((short)0, (short)0, 0, null, null);
                if (atEnd) {
                    buffer.resetToMark();
                }
            } else {
                atEnd = buffer.position - start >= length;
            }

            if (atEnd) {
                break;
            }

            Attribute attribute = new Attribute();
            attribute.decode(buffer, true, 0);
            list.add(attribute);
        }

        list.toArray(this.elements = new Attribute[list.size()]);
    }

    @Override
    public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
        int length = 0;
        int index;
        // The encoder writes toward the front, so going from the last index to the first leaves
        // elements[0] first in the output.
        for(index = this.elements.length - 1; index >= 0; --index) {
            length += this.elements[index].encode(buffer, true);
        }

        if (explicit) {
            // Example: attributes of 6 and 4 bytes give a length of 10, and the SEQUENCE tag and
            // length byte raise the result to 12.
            length += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    public _SeqOfAttribute() {
    }

    /**
     * The slots are null until they are filled, and encode calls encode on each of them.
     */
    public _SeqOfAttribute(int size) {
        this.elements = new Attribute[size];
    }

    public _SeqOfAttribute(Attribute[] elements) {
        this.elements = elements;
    }
}
