/*
 * Reads and writes a SET OF SignerInfo held in a plain array. decode collects elements until the
 * definite length is used up or an end-of-contents marker appears, and it accepts an empty set.
 * encode writes the elements in ascending order of their encodings, as DER requires for SET OF.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

public class SignerInfos extends Asn1Type {
    public SignerInfo[] elements = null;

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
            // With an indefinite length the set ends at an end-of-contents marker (class 0, tag
            // 0). With a definite length it ends once the bytes read since start reach length, so
            // a length of 0 gives an empty array.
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

            SignerInfo info = new SignerInfo();
            info.decode(buffer, true, 0);
            list.add(info);
        }

        list.toArray(this.elements = new SignerInfo[list.size()]);
    }

    @Override
    public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
        // encode each element separately and sort the encodings
        ReverseEncoder tempBuffer = new ReverseEncoder();
        Asn1OctetString[] encodings = new Asn1OctetString[this.elements.length];

        int length = 0;
        int index;
        for(index = this.elements.length - 1; index >= 0; --index) {
            // Each element is encoded on its own into tempBuffer and copied out before the buffer
            // is reset, so the encodings can be compared byte by byte.
            length += this.elements[index].encode(tempBuffer, true);
            encodings[index] = new Asn1OctetString(tempBuffer.toByteArray());
            tempBuffer.resetPosition();
        }

        Arrays.sort(encodings);

        // The encoder writes toward the front, so going from last to first leaves the smallest
        // encoding first. explicit=false writes the raw bytes with no OCTET STRING header.
        for(index = this.elements.length - 1; index >= 0; --index) {
            encodings[index].encode(buffer, false);
        }

        if (explicit) {
            // Example: elements of 10 and 7 bytes give a length of 17, and a one-byte SET tag plus
            // a one-byte length bring the result to 19.
            length += buffer.writeTagAndLength(Asn1Tag.SET, length);
        }

        return length;
    }

    public SignerInfos() {
    }

    /**
     * The slots start as null and must all be filled before encode, which calls encode on every
     * element.
     */
    public SignerInfos(int size) {
        this.elements = new SignerInfo[size];
    }

    public SignerInfos(SignerInfo[] elements) {
        this.elements = elements;
    }
}
