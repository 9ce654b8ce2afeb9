/*
 * Reads and writes a SET OF Attribute that must hold at least one element. decode collects the
 * attributes and then rejects an empty result, and encode rejects an empty array before writing
 * anything. On output, each attribute's encoding is sorted so the set comes out in DER order,
 * smallest encoding first.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Attribute;

public class UnauthAttributes extends Asn1Type {
    public Attribute[] elements = null;

    @Override
    public void decode(TagDecoder buffer, boolean explicit, int length) throws Asn1Exception, IOException {
        if (explicit) {
            length = this.matchTag(buffer, Asn1Tag.SET);
        }

        LinkedList list = new LinkedList();
        int start = buffer.position;
        boolean atEnd = false;
        new Asn1Tag();

        // read elements until the end of the contents is reached
        while(true) {
            // An end-of-contents marker ends an indefinite-length set. Otherwise the loop stops
            // once the bytes read since start reach the declared length.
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
            // Each attribute is decoded explicitly, so it reads its own tag and length.
            attribute.decode(buffer, true, 0);
            list.add(attribute);
        }

        list.toArray(this.elements = new Attribute[list.size()]);
        // A SET with no elements, such as one with a definite length of 0, fails here with
        // Asn1ConsVioException after it has been read.
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException("elements.length", this.elements.length);
        }
    }

    @Override
    public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
        // The same minimum of one element is checked before encoding, so an empty array never
        // reaches the output.
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException("elements.length", this.elements.length);
        } else {
            // encode each element separately and sort the encodings
            ReverseEncoder tempBuffer = new ReverseEncoder();
            Asn1OctetString[] encodings = new Asn1OctetString[this.elements.length];

            int length = 0;
            int index;
            for(index = this.elements.length - 1; index >= 0; --index) {
                // Each attribute is encoded alone into tempBuffer and copied out before the reset,
                // which gives sortable encodings.
                length += this.elements[index].encode(tempBuffer, true);
                encodings[index] = new Asn1OctetString(tempBuffer.toByteArray());
                tempBuffer.resetPosition();
            }

            Arrays.sort(encodings);

            // The encoder writes toward the front, so writing the sorted array from the end leaves
            // the smallest encoding first in the output.
            for(index = this.elements.length - 1; index >= 0; --index) {
                encodings[index].encode(buffer, false);
            }

            if (explicit) {
                // Example: attributes of 12 and 9 bytes give a length of 21, and the SET tag and
                // the one-byte length add 2 more, which returns 23.
                length += buffer.writeTagAndLength(Asn1Tag.SET, length);
            }

            return length;
        }
    }

    public UnauthAttributes() {
    }

    /**
     * Every slot starts as null and needs an Attribute before encode is called.
     */
    public UnauthAttributes(int size) {
        this.elements = new Attribute[size];
    }

    public UnauthAttributes(Attribute[] elements) {
        this.elements = elements;
    }
}
