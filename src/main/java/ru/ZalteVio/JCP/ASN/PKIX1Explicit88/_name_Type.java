/*
 * Decodes and encodes an ASN.1 CHOICE among seven universal character string types: UTF8String,
 * NumericString, PrintableString, TeletexString, IA5String, UniversalString and BMPString. decode
 * peeks the incoming tag and picks the one branch whose universal tag number matches. That branch
 * installs a fresh string object through setElement and lets it read its own contents. encode
 * switches on choiceID and delegates to the held string. Both directions reject a string whose
 * length falls outside 0 to 32768 with Asn1ConsVioException. The byte ids link these paths: decode
 * branches and setters pass them to setElement, and encode and getElemName switch on choiceID.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1CharString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class _name_Type extends Asn1Choice {


    /**
     * Choice ids 1 to 7 must stay distinct, and the element held under an id must be of the class
     * that encode's case for that id casts to.
     */
    public static final byte _UTF8STRING = 1;

    public static final byte _NUMERICSTRING = 2;

    public static final byte _PRINTABLESTRING = 3;

    public static final byte _TELETEXSTRING = 4;

    public static final byte _IA5STRING = 5;

    public static final byte _UNIVERSALSTRING = 6;

    public static final byte _BMPSTRING = 7;

    /**
     * Makes no selection here, so call a setter or decode before encode; encode needs choiceID to
     * name one of the seven options.
     */
    public _name_Type() {
    }

    @Override
    public void decode(TagDecoder tagDecoder, boolean implicit, int expectedLength)
            throws Asn1Exception, IOException {


        // Only the tag and length are read before choosing; the tag decides the option, and len is
        // handed to the chosen string as its expected length.
        Asn1Tag tag = tagDecoder.peekTag();
        int len = tagDecoder.readLength(tag);


        // Universal tag 12, class 0, is UTF8String. Every branch takes the same steps:
        // resetToMark, create the string, select it with setElement, decode it with implicit true
        // and len, then check its length. The seven tags differ, so at most one branch matches,
        // and it returns.
        if (tag.matches(12, (short) 0)) {
            tagDecoder.resetToMark();

            Asn1CharString element = new Asn1UTF8String();
            setElement(_UTF8STRING, element);
            // decode is called on this.element while the check below reads the local element, so
            // the two must be the same object after setElement.
            this.element.decode(tagDecoder, true, len);

            // The allowed range is 0 to 32768 inclusive, so 32768 passes and 32769 throws with the
            // option name and the actual length. setElement ran first, so the option is already
            // selected if this throws.
            if (element.getLength() < 0 || element.getLength() > 32768)
                throw new Asn1ConsVioException("utf8String.getLength()",
                        element.getLength());

            return;
        }


        // Universal tag 18, NumericString.
        if (tag.matches(18, (short) 0)) {
            tagDecoder.resetToMark();

            Asn1CharString element = new Asn1NumericString();
            setElement(_NUMERICSTRING, element);
            this.element.decode(tagDecoder, true, len);

            if (element.getLength() < 0 || element.getLength() > 32768)
                throw new Asn1ConsVioException("numericString.getLength()",
                        element.getLength());

            return;
        }


        // Universal tag 19, PrintableString.
        if (tag.matches(19, (short) 0)) {
            tagDecoder.resetToMark();

            Asn1CharString element = new Asn1PrintableString();
            setElement(_PRINTABLESTRING, element);
            this.element.decode(tagDecoder, true, len);

            if (element.getLength() < 0 || element.getLength() > 32768)
                throw new Asn1ConsVioException("printableString.getLength()",
                        element.getLength());

            return;
        }


        // Universal tag 20, TeletexString, handled by the T61 string class.
        if (tag.matches(20, (short) 0)) {
            tagDecoder.resetToMark();

            Asn1CharString element = new Asn1T61String();
            setElement(_TELETEXSTRING, element);
            this.element.decode(tagDecoder, true, len);

            if (element.getLength() < 0 || element.getLength() > 32768)
                throw new Asn1ConsVioException("teletexString.getLength()",
                        element.getLength());

            return;
        }


        // Universal tag 22, IA5String.
        if (tag.matches(22, (short) 0)) {
            tagDecoder.resetToMark();

            Asn1CharString element = new Asn1IA5String();
            setElement(_IA5STRING, element);
            this.element.decode(tagDecoder, true, len);

            if (element.getLength() < 0 || element.getLength() > 32768)
                throw new Asn1ConsVioException("ia5String.getLength()",
                        element.getLength());

            return;
        }


        // Universal tag 28 is UniversalString. This branch bounds element.value.length rather than
        // getLength(), using the same 0 to 32768 range.
        if (tag.matches(28, (short) 0)) {
            tagDecoder.resetToMark();

            Asn1UniversalString element = new Asn1UniversalString();
            setElement(_UNIVERSALSTRING, element);
            this.element.decode(tagDecoder, true, len);

            if (element.value.length < 0 ||
                    element.value.length > 32768)
                throw new Asn1ConsVioException("universalString.getLength()",
                        element.value.length);

            return;
        }


        // Universal tag 30, BMPString.
        if (tag.matches(30, (short) 0)) {
            tagDecoder.resetToMark();

            Asn1CharString element = new Asn1BMPString();
            setElement(_BMPSTRING, element);
            this.element.decode(tagDecoder, true, len);

            if (element.getLength() < 0 || element.getLength() > 32768)
                throw new Asn1ConsVioException("bmpString.getLength()",
                        element.getLength());

            return;
        }

        // Reached when none of the seven tags matched, for example universal tag 4 (OCTET STRING)
        // or any tag whose class is not universal.
        throw new Asn1InvalidChoiceOptionException(tagDecoder, tag);
    }

    @Override
    public int encode(ReverseEncoder reverseEncoder, boolean implicit)
            throws Asn1Exception {
        // Only one case runs, so this ends up equal to the single count returned by the selected
        // element's encode.
        int bytesEncoded = 0;


        switch (choiceID) {
            case _UTF8STRING: {
                // The cast needs the held element to be an Asn1UTF8String. An element of another
                // class stored under this id through the two-argument constructor makes it throw
                // ClassCastException.
                Asn1UTF8String element = (Asn1UTF8String) getElement();

                // Same 0 to 32768 bound as decode. It is checked before element.encode is called,
                // so a string that is too long is never handed to the encoder.
                if (element.getLength() < 0 || element.getLength() > 32768)
                    throw new Asn1ConsVioException("utf8String.getLength()",
                            element.getLength());

                bytesEncoded += element.encode(reverseEncoder, true);
                break;
            }
            case _NUMERICSTRING: {
                Asn1NumericString element = (Asn1NumericString) getElement();

                if (element.getLength() < 0 || element.getLength() > 32768)
                    throw new Asn1ConsVioException("numericString.getLength()",
                            element.getLength());

                bytesEncoded += element.encode(reverseEncoder, true);
                break;
            }
            case _PRINTABLESTRING: {
                Asn1PrintableString element =
                        (Asn1PrintableString) getElement();

                if (element.getLength() < 0 || element.getLength() > 32768)
                    throw new Asn1ConsVioException("printableString.getLength()",
                            element.getLength());

                bytesEncoded += element.encode(reverseEncoder, true);
                break;
            }
            case _TELETEXSTRING: {
                Asn1T61String element = (Asn1T61String) getElement();

                if (element.getLength() < 0 || element.getLength() > 32768)
                    throw new Asn1ConsVioException("teletexString.getLength()",
                            element.getLength());

                bytesEncoded += element.encode(reverseEncoder, true);
                break;
            }
            case _IA5STRING: {
                Asn1IA5String element = (Asn1IA5String) getElement();

                if (element.getLength() < 0 || element.getLength() > 32768)
                    throw new Asn1ConsVioException("ia5String.getLength()",
                            element.getLength());

                bytesEncoded += element.encode(reverseEncoder, true);
                break;
            }
            // Unlike decode, which bounds value.length for this option, encode checks getLength()
            // here.
            case _UNIVERSALSTRING: {
                Asn1UniversalString element = (Asn1UniversalString) getElement();

                if (element.getLength() < 0 || element.getLength() > 32768)
                    throw new Asn1ConsVioException("universalString.getLength()",
                            element.getLength());

                bytesEncoded += element.encode(reverseEncoder, true);
                break;
            }
            case _BMPSTRING: {
                Asn1BMPString element = (Asn1BMPString) getElement();

                if (element.getLength() < 0 || element.getLength() > 32768)
                    throw new Asn1ConsVioException("bmpString.getLength()",
                            element.getLength());

                bytesEncoded += element.encode(reverseEncoder, true);
                break;
            }
            // Any choiceID outside 1 to 7 ends here. The exception is built without arguments
            // because there is no decoded tag to report.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }

        return bytesEncoded;
    }

    @Override
    public String getElemName() {
        // Returns the option names used in the bound-violation messages, without the getLength()
        // suffix. An id outside 1 to 7 gives "UNDEFINED" here, whereas encode throws.
        switch (choiceID) {
            case _UTF8STRING:
                return "utf8String";
            case _NUMERICSTRING:
                return "numericString";
            case _PRINTABLESTRING:
                return "printableString";
            case _TELETEXSTRING:
                return "teletexString";
            case _IA5STRING:
                return "ia5String";
            case _UNIVERSALSTRING:
                return "universalString";
            case _BMPSTRING:
                return "bmpString";
            default:
                return "UNDEFINED";
        }
    }

    /**
     * Accepts any id and any Asn1Type without checking that they agree. encode later throws on an
     * id outside 1 to 7, and its cast fails if v is not the class for that id.
     */
    public _name_Type(byte id, Asn1Type v) {
        setElement(id, v);
    }

    /**
     * Each typed setter pairs its string class with the matching id, so encode's cast for that id
     * succeeds. No length check happens until encode.
     */
    public void set_bmpString(Asn1BMPString element) {
        setElement(_BMPSTRING, element);
    }

    public void set_ia5String(Asn1IA5String element) {
        setElement(_IA5STRING, element);
    }

    public void set_numericString(Asn1NumericString element) {
        setElement(_NUMERICSTRING, element);
    }

    public void set_printableString(Asn1PrintableString element) {
        setElement(_PRINTABLESTRING, element);
    }

    public void set_teletexString(Asn1T61String element) {
        setElement(_TELETEXSTRING, element);
    }

    public void set_universalString(Asn1UniversalString element) {
        setElement(_UNIVERSALSTRING, element);
    }

    /**
     * Selects the UTF8String option, id 1, which is also the first tag decode tests.
     */
    public void set_utf8String(Asn1UTF8String element) {
        setElement(_UTF8STRING, element);
    }
}
