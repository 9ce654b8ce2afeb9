/*
 * Holds one of two alternatives, a NULLParams or a GostR3410_2001_PublicKeyParameters, and reads
 * or writes whichever is set. decode picks the alternative from the next tag, records it with
 * setElement and lets that element decode itself. encode reads choiceID back, casts the element to
 * the matching class and returns its encoded length. The setters and the two-argument constructor
 * fill the choice before encoding.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.GostR3410_2001_PKISyntax.GostR3410_2001_PublicKeyParameters;

public class _gost94WithGostR34102001Sign_Type extends Asn1Choice {
    public static final byte _NULL_ = 1;
    public static final byte _PARAMS = 2;

    @Override
    public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // The tag and length are read only to choose the alternative; the element reads them again
        // after the reset below.
        Asn1Tag tag = buffer.peekTag();
        int length = buffer.readLength(tag);
        // Universal tag 5 is ASN.1 NULL and 16 is SEQUENCE; any other tag fails with
        // Asn1InvalidChoiceOptionException.
        if (tag.matches(5, (short)0)) {
            buffer.resetToMark();
            this.setElement((byte)1, new NULLParams());
            this.element.decode(buffer, true, length);
        } else if (tag.matches(16, (short)0)) {
            buffer.resetToMark();
            this.setElement((byte)2, new GostR3410_2001_PublicKeyParameters());
            this.element.decode(buffer, true, length);
        } else {
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
    }

    @Override
    public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        int elementLength;
        // choiceID must come from decode, a setter or the constructor, paired with an element of
        // the class cast here; otherwise the default branch or the cast fails.
        switch(this.choiceID) {
        case 1:
            elementLength = ((NULLParams)this.getElement()).encode(buffer, true);
            break;
        case 2:
            elementLength = ((GostR3410_2001_PublicKeyParameters)this.getElement()).encode(buffer, true);
            break;
        default:
            throw new Asn1InvalidChoiceOptionException();
        }

        len += elementLength;

        return len;
    }

    @Override
    public String getElemName() {
        switch(this.choiceID) {
        case 1:
            return "null_";
        case 2:
            return "params";
        default:
            return "UNDEFINED";
        }
    }

    public void set_null_(NULLParams params) {
        this.setElement((byte)1, params);
    }

    public void set_params(GostR3410_2001_PublicKeyParameters parameters) {
        this.setElement((byte)2, parameters);
    }

    public _gost94WithGostR34102001Sign_Type() {
    }

    public _gost94WithGostR34102001Sign_Type(byte choice, Asn1Type type) {
        this.setElement(choice, type);
    }
}
