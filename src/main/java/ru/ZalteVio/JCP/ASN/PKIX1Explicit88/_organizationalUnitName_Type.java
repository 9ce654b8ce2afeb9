/*
 * Handles an ASN.1 CHOICE over seven universal string types (UTF8, Numeric, Printable, Teletex,
 * IA5, Universal and BMP), reading it by tag and writing it by the stored choice. On decode the
 * peeked tag picks exactly one branch. That branch selects a new string of the matching type via
 * setElement and lets it consume the content with the length already read. On encode choiceID
 * picks the case, the element is cast to its type and writes itself. A length outside 0 to 32768
 * is rejected in both directions with Asn1ConsVioException. The ids are the common thread across
 * decode branches, setters, encode and getElemName.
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

public class _organizationalUnitName_Type extends Asn1Choice {


    /**
     * The seven option ids. encode and getElemName need them distinct, and encode needs the held
     * element to be the class its case for that id casts to.
     */
    public static final byte _UTF8STRING = 1;

    public static final byte _NUMERICSTRING = 2;

    public static final byte _PRINTABLESTRING = 3;

    public static final byte _TELETEXSTRING = 4;

    public static final byte _IA5STRING = 5;

    public static final byte _UNIVERSALSTRING = 6;

    public static final byte _BMPSTRING = 7;

    /**
     * No option is chosen here; decode or a setter must supply one before encode, which throws
     * unless choiceID is 1 to 7.
     */
    public _organizationalUnitName_Type() {
    }

    @Override
    public void decode(TagDecoder tagDecoder, boolean implicit, int expectedLength)
            throws Asn1Exception, IOException {


        // The tag picks the option, and the length read here is passed unchanged to the chosen
        // string's decode as its expected length.
        Asn1Tag tag = tagDecoder.peekTag();
        int len = tagDecoder.readLength(tag);


        // Universal tag 12, class 0, UTF8String. Each branch runs resetToMark, creates the string,
        // selects it, decodes with implicit true and len, and then checks length. The tags never
        // overlap, so a single branch matches and returns.
        if (tag.matches(12, (short) 0)) {
            tagDecoder.resetToMark();

            Asn1CharString element = new Asn1UTF8String();
            setElement(_UTF8STRING, element);
            // Decoding uses this.element but the check below uses the local variable, so
            // setElement is relied on to hold this same instance.
            this.element.decode(tagDecoder, true, len);

            // The valid range is 0 through 32768. A length of 32768 passes, and 32769 throws
            // reporting the option name and that length. Because setElement has already run, the
            // option stays selected after the throw.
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


        // Universal tag 20, TeletexString, using the T61 string class.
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


        // Universal tag 28 is UniversalString. This branch bounds element.value.length instead of
        // getLength(), with the same 0 to 32768 range.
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

        // Any other tag ends here, for example universal tag 5 (NULL) or a context-specific tag.
        throw new Asn1InvalidChoiceOptionException(tagDecoder, tag);
    }

    @Override
    public int encode(ReverseEncoder reverseEncoder, boolean implicit)
            throws Asn1Exception {
        // Exactly one case runs, so this total is the byte count from that one element's encode.
        int bytesEncoded = 0;


        switch (choiceID) {
            case _UTF8STRING: {
                // This cast assumes the element stored under this id is an Asn1UTF8String. If the
                // two-argument constructor paired the id with another class, a ClassCastException
                // results.
                Asn1UTF8String element = (Asn1UTF8String) getElement();

                // The length bound from decode is enforced again before element.encode, so a
                // string longer than 32768 never reaches the encoder.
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
            // encode bounds this option with getLength(), whereas decode uses value.length.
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
            // Any choiceID not in 1 to 7 lands here. The exception has no arguments because no tag
            // is involved on the encode side.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }

        return bytesEncoded;
    }

    @Override
    public String getElemName() {
        // Gives the option name matching the prefix of the bound-violation messages. For an
        // unknown id it returns "UNDEFINED" rather than throwing as encode does.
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
     * Takes id and v without checking they agree. An id outside 1 to 7 is caught by encode's
     * default, and a class mismatch by encode's cast.
     */
    public _organizationalUnitName_Type(byte id, Asn1Type v) {
        setElement(id, v);
    }

    /**
     * The typed setters each pair a string class with its own id, so encode's cast for that id
     * holds. Length is not validated until encode.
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
     * Selects the UTF8String option, id 1, the same option decode checks first.
     */
    public void set_utf8String(Asn1UTF8String element) {
        setElement(_UTF8STRING, element);
    }
}
