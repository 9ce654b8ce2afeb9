/*
 * Converts a SET OF Attribute with a minimum size of one to and from ASN.1 bytes. decode gathers
 * attributes until the contents end and then throws if none were found. encode refuses an empty
 * array, encodes each attribute separately, sorts those encodings and writes them in ascending
 * order, as DER demands for SET OF.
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

public class UnprotectedAttributes extends Asn1Type {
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
            // For an indefinite length the set ends at the end-of-contents marker. For a definite
            // length it ends when the bytes consumed since start reach length.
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
            // The explicit decode makes each attribute read its own tag and length.
            attribute.decode(buffer, true, 0);
            list.add(attribute);
        }

        list.toArray(this.elements = new Attribute[list.size()]);
        // Asn1ConsVioException is thrown once the set has been read with no attributes in it, for
        // example when the definite length is 0.
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException("elements.length", this.elements.length);
        }
    }

    @Override
    public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
        // The size check is repeated here so that an empty array is rejected before anything is
        // written.
        if (this.elements.length < 1) {
            throw new Asn1ConsVioException("elements.length", this.elements.length);
        } else {
            // encode each element separately and sort the encodings
            ReverseEncoder tempBuffer = new ReverseEncoder();
            Asn1OctetString[] encodings = new Asn1OctetString[this.elements.length];

            int length = 0;
            int index;
            for(index = this.elements.length - 1; index >= 0; --index) {
                // Each encoding goes into tempBuffer alone, then it is copied into an
                // Asn1OctetString and the buffer is reset, so Arrays.sort can order the encodings
                // by their bytes.
                length += this.elements[index].encode(tempBuffer, true);
                encodings[index] = new Asn1OctetString(tempBuffer.toByteArray());
                tempBuffer.resetPosition();
            }

            Arrays.sort(encodings);

            // The encoder fills toward the front, so emitting the sorted array from the end puts
            // the smallest encoding first. explicit=false writes only the raw bytes.
            for(index = this.elements.length - 1; index >= 0; --index) {
                encodings[index].encode(buffer, false);
            }

            if (explicit) {
                // Example: three attributes of 5, 8 and 11 bytes give a length of 24, and with the
                // one-byte SET tag and one-byte length the method returns 26.
                length += buffer.writeTagAndLength(Asn1Tag.SET, length);
            }

            return length;
        }
    }

    public UnprotectedAttributes() {
    }

    public UnprotectedAttributes(int size) {
        // The slots start as null and all of them must be set before encoding.
        this.elements = new Attribute[size];
    }

    public UnprotectedAttributes(Attribute[] elements) {
        this.elements = elements;
    }
}
