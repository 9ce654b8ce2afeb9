/*
 * Reads and writes an ASN.1 CHOICE of seven universal character string types, from UTF8String
 * through BMPString, with the same structure used for the other name choices here. decode looks at
 * the next tag, finds the single branch with that universal tag number, selects a new string of
 * that type and has it decode its contents. encode works from choiceID, casting the held element
 * back to its type and delegating the write. Both directions enforce a length between 0 and 32768
 * and throw Asn1ConsVioException otherwise. The byte ids are the shared key: decode and the
 * setters hand them to setElement, and encode and getElemName branch on choiceID.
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

public class _organizationName_Type extends Asn1Choice {


    /**
     * Option ids 1 to 7. Each must stay unique, and the element stored with an id has to be the
     * class that encode casts to for it.
     */
    public static final byte _UTF8STRING = 1;

    public static final byte _NUMERICSTRING = 2;

    public static final byte _PRINTABLESTRING = 3;

    public static final byte _TELETEXSTRING = 4;

    public static final byte _IA5STRING = 5;

    public static final byte _UNIVERSALSTRING = 6;

    public static final byte _BMPSTRING = 7;

    /**
     * Selects nothing itself; a setter or decode has to run before encode, which requires choiceID
     * to be one of the seven ids.
     */
    public _organizationName_Type() {
    }

    @Override
    public void decode(TagDecoder tagDecoder, boolean implicit, int expectedLength)
            throws Asn1Exception, IOException {


        // The tag and length are read once, up front. The tag chooses the branch, and len becomes
        // the expected length passed to the chosen string.
        Asn1Tag tag = tagDecoder.peekTag();
        int len = tagDecoder.readLength(tag);


        // Universal tag 12 with class 0 is UTF8String. The branches share one sequence:
        // resetToMark, make the string, setElement, decode with implicit true and len, then
        // bound-check. Tags are distinct, so only one branch can match, and it returns.
        if (tag.matches(12, (short) 0)) {
            tagDecoder.resetToMark();

            Asn1CharString element = new Asn1UTF8String();
            setElement(_UTF8STRING, element);
            // The decode runs through this.element while the length test reads the local variable,
            // which assumes setElement stored this same object.
            this.element.decode(tagDecoder, true, len);

            // A length of 32768 is accepted; 32769 or a negative value throws with the option name
            // and the length. The option is already selected by setElement when this throws.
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


        // Universal tag 20, TeletexString, represented by the T61 string class.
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


        // Universal tag 28 is UniversalString. Here the bound is applied to element.value.length
        // instead of getLength(), with the same range.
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

        // Thrown for any tag outside the seven, such as universal tag 2 (INTEGER) or a tag with a
        // non-universal class.
        throw new Asn1InvalidChoiceOptionException(tagDecoder, tag);
    }

    @Override
    public int encode(ReverseEncoder reverseEncoder, boolean implicit)
            throws Asn1Exception {
        // Only one case executes, so the returned total is exactly the count from the selected
        // element's encode.
        int bytesEncoded = 0;


        switch (choiceID) {
            case _UTF8STRING: {
                // The held element must really be an Asn1UTF8String for this cast. A mismatched
                // object stored under this id by the two-argument constructor raises
                // ClassCastException here.
                Asn1UTF8String element = (Asn1UTF8String) getElement();

                // The decode bound is repeated here before element.encode runs, so a string of,
                // say, 40000 units fails without being passed to the encoder.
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
            // For this option encode tests getLength(), while decode tests value.length.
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
            // Reached for any choiceID other than 1 to 7. The exception takes no arguments since
            // no tag was read.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }

        return bytesEncoded;
    }

    @Override
    public String getElemName() {
        // Maps choiceID to the option name also used as the prefix in the bound-violation
        // messages. An unknown id yields "UNDEFINED" instead of throwing, which differs from
        // encode.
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
     * Stores id and v as given, with no check that they match. A bad id fails later in encode's
     * default branch, and a wrong class for the id fails at encode's cast.
     */
    public _organizationName_Type(byte id, Asn1Type v) {
        setElement(id, v);
    }

    /**
     * Each typed setter binds its string class to the corresponding id, which keeps encode's cast
     * valid. Length is not checked until encode.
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
     * Selects the UTF8String option, id 1, which matches the tag decode tries first.
     */
    public void set_utf8String(Asn1UTF8String element) {
        setElement(_UTF8STRING, element);
    }
}
