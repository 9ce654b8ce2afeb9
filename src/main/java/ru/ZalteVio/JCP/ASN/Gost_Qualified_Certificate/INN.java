/*
 * Decodes and encodes a CHOICE that holds one value as one of seven ASN.1 character string types,
 * and enforces a length of 0 to 32768 in both directions. Decoding picks the alternative from the
 * universal tag number of the next element, creates the matching runtime string object, registers
 * it through the inherited setElement and lets it decode itself. Encoding reads the stored
 * choiceID, casts the held element back to the matching string class, checks its length and lets
 * that string write itself, so choiceID and element must agree. The setters and the two-argument
 * constructor fill the choice before encoding.
 */
package ru.ZalteVio.JCP.ASN.Gost_Qualified_Certificate;

import com.solnero.asn1j.runtime.Asn1BMPString;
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

/**
 * The choice adds no tag of its own: the selected string's universal tag is what appears in the
 * data, which is why decode dispatches on the peeked tag and encode writes nothing around the
 * element.
 */
public class INN extends Asn1Choice {
    /**
     * Identifiers kept in the inherited choiceID, numbered 1 to 7; each is set by one decode
     * branch or setter and selects one case in encode and getElemName, while any other value makes
     * encode throw and getElemName return UNDEFINED.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _NUMERICSTRING = 2;
    public static final byte _PRINTABLESTRING = 3;
    public static final byte _TELETEXSTRING = 4;
    public static final byte _IA5STRING = 5;
    public static final byte _UNIVERSALSTRING = 6;
    public static final byte _BMPSTRING = 7;

    /**
     * Selects no alternative itself; a setter, the other constructor or decode has to choose one
     * before encode can succeed.
     */
    public INN() {
    }

    /**
     * Stores element under choiceID without checking that they match; encode later casts the
     * element to the class that choiceID names, so for example choiceID 2 must come with an
     * Asn1NumericString.
     */
    public INN(byte choiceID, Asn1Type element) {
        setElement(choiceID, element);
    }

    /**
     * The choice's own definiteLength and implicitLength are not used; the length handed to the
     * element is the one read after the peeked tag. Example: a peeked universal tag 18 selects the
     * NumericString branch, which stores choiceID 2.
     */
    @Override
    public void decode(TagDecoder decoder, boolean definiteLength, int implicitLength) throws Asn1Exception, IOException {
        // Проверка тега типа
        Asn1Tag element_tag = decoder.peekTag();
        // Проверка длины
        int element_len = decoder.readLength(element_tag);

        // Проверка тега, в зависимости от типа данных (универсальные номера тегов ASN.1)
        if (element_tag.matches(12, (short) 0)) {
            // Rewinds to the decoder's mark so that the string's decode does not start after the
            // length bytes readLength has already consumed.
            decoder.resetToMark();
            Asn1UTF8String _utf8String = new Asn1UTF8String();
            // setElement has to run before the next line, because element is the inherited field
            // it assigns; the new string is then decoded through that field with definite length
            // and the length read above.
            setElement(_UTF8STRING, _utf8String);
            element.decode(decoder, true, element_len);
            // The bound is checked only after the whole value has been read, so a value whose
            // getLength is 40000 is consumed and then rejected with Asn1ConsVioException naming
            // the field and that length, while exactly 32768 passes.
            if (_utf8String.getLength() < 0 || _utf8String.getLength() > 32768) {
                throw new Asn1ConsVioException("utf8String.getLength()", _utf8String.getLength());
            }
        } else if (element_tag.matches(18, (short) 0)) {
            decoder.resetToMark();
            Asn1NumericString _numericString = new Asn1NumericString();
            setElement(_NUMERICSTRING, _numericString);
            element.decode(decoder, true, element_len);
            if (_numericString.getLength() < 0 || _numericString.getLength() > 32768) {
                throw new Asn1ConsVioException("numericString.getLength()", _numericString.getLength());
            }
        } else if (element_tag.matches(19, (short) 0)) {
            decoder.resetToMark();
            Asn1PrintableString _printableString = new Asn1PrintableString();
            setElement(_PRINTABLESTRING, _printableString);
            element.decode(decoder, true, element_len);
            if (_printableString.getLength() < 0 || _printableString.getLength() > 32768) {
                throw new Asn1ConsVioException("printableString.getLength()", _printableString.getLength());
            }
        } else if (element_tag.matches(20, (short) 0)) {
            decoder.resetToMark();
            Asn1T61String _teletexString = new Asn1T61String();
            setElement(_TELETEXSTRING, _teletexString);
            element.decode(decoder, true, element_len);
            if (_teletexString.getLength() < 0 || _teletexString.getLength() > 32768) {
                throw new Asn1ConsVioException("teletexString.getLength()", _teletexString.getLength());
            }
        } else if (element_tag.matches(22, (short) 0)) {
            decoder.resetToMark();
            Asn1IA5String _ia5String = new Asn1IA5String();
            setElement(_IA5STRING, _ia5String);
            element.decode(decoder, true, element_len);
            if (_ia5String.getLength() < 0 || _ia5String.getLength() > 32768) {
                throw new Asn1ConsVioException("ia5String.getLength()", _ia5String.getLength());
            }
        } else if (element_tag.matches(28, (short) 0)) {
            decoder.resetToMark();
            Asn1UniversalString _universalString = new Asn1UniversalString();
            setElement(_UNIVERSALSTRING, _universalString);
            element.decode(decoder, true, element_len);
            // This branch measures the decoded value through its value field instead of getLength,
            // with the same 0 to 32768 range.
            if (_universalString.value.length < 0 || _universalString.value.length > 32768) {
                throw new Asn1ConsVioException("universalString.getLength()", _universalString.value.length);
            }
        } else if (element_tag.matches(30, (short) 0)) {
            decoder.resetToMark();
            Asn1BMPString _bmpString = new Asn1BMPString();
            setElement(_BMPSTRING, _bmpString);
            element.decode(decoder, true, element_len);
            if (_bmpString.getLength() < 0 || _bmpString.getLength() > 32768) {
                throw new Asn1ConsVioException("bmpString.getLength()", _bmpString.getLength());
            }
        } else {
            // Any other tag, for example universal 4, leaves the choice without a new element and
            // fails with Asn1InvalidChoiceOptionException carrying the decoder and the tag.
            throw new Asn1InvalidChoiceOptionException(decoder, element_tag);
        }
    }

    /**
     * Returns the byte count reported by the chosen string's own encode, always passing true for
     * definite length whatever definiteLength says; the choice adds no bytes of its own.
     */
    @Override
    public int encode(ReverseEncoder encoder, boolean definiteLength) throws Asn1Exception {
        int total_len = 0;
        // Each case casts getElement to the class tied to its choiceID, so a mismatched element
        // given to the two-argument constructor raises ClassCastException before any bytes are
        // written.
        switch (this.choiceID) {
        case _UTF8STRING: {
            Asn1UTF8String _utf8String = (Asn1UTF8String) getElement();
            // Same 0 to 32768 range as decode, but checked before the string is written, so an
            // over-long value throws before its encode is called.
            if (_utf8String.getLength() < 0 || _utf8String.getLength() > 32768) {
                throw new Asn1ConsVioException("utf8String.getLength()", _utf8String.getLength());
            }
            total_len += _utf8String.encode(encoder, true);
            return total_len;
        }
        case _NUMERICSTRING: {
            Asn1NumericString _numericString = (Asn1NumericString) getElement();
            if (_numericString.getLength() < 0 || _numericString.getLength() > 32768) {
                throw new Asn1ConsVioException("numericString.getLength()", _numericString.getLength());
            }
            total_len += _numericString.encode(encoder, true);
            return total_len;
        }
        case _PRINTABLESTRING: {
            Asn1PrintableString _printableString = (Asn1PrintableString) getElement();
            if (_printableString.getLength() < 0 || _printableString.getLength() > 32768) {
                throw new Asn1ConsVioException("printableString.getLength()", _printableString.getLength());
            }
            total_len += _printableString.encode(encoder, true);
            return total_len;
        }
        case _TELETEXSTRING: {
            Asn1T61String _teletexString = (Asn1T61String) getElement();
            if (_teletexString.getLength() < 0 || _teletexString.getLength() > 32768) {
                throw new Asn1ConsVioException("teletexString.getLength()", _teletexString.getLength());
            }
            total_len += _teletexString.encode(encoder, true);
            return total_len;
        }
        case _IA5STRING: {
            Asn1IA5String _ia5String = (Asn1IA5String) getElement();
            if (_ia5String.getLength() < 0 || _ia5String.getLength() > 32768) {
                throw new Asn1ConsVioException("ia5String.getLength()", _ia5String.getLength());
            }
            total_len += _ia5String.encode(encoder, true);
            return total_len;
        }
        case _UNIVERSALSTRING: {
            Asn1UniversalString _universalString = (Asn1UniversalString) getElement();
            if (_universalString.getLength() < 0 || _universalString.getLength() > 32768) {
                throw new Asn1ConsVioException("universalString.getLength()", _universalString.getLength());
            }
            total_len += _universalString.encode(encoder, true);
            return total_len;
        }
        case _BMPSTRING: {
            Asn1BMPString _bmpString = (Asn1BMPString) getElement();
            if (_bmpString.getLength() < 0 || _bmpString.getLength() > 32768) {
                throw new Asn1ConsVioException("bmpString.getLength()", _bmpString.getLength());
            }
            total_len += _bmpString.encode(encoder, true);
            return total_len;
        }
        }
        // Reached only when choiceID is none of 1 to 7, for example 0 or 8.
        throw new Asn1InvalidChoiceOptionException();
    }

    /**
     * Each setter pairs its string class with the matching choiceID, which is what encode's cast
     * relies on; unlike the two-argument constructor, the pairing cannot be mixed up.
     */
    public void set_utf8String(Asn1UTF8String _utf8String) {
        setElement(_UTF8STRING, _utf8String);
    }

    public void set_numericString(Asn1NumericString _numericString) {
        setElement(_NUMERICSTRING, _numericString);
    }

    public void set_printableString(Asn1PrintableString _printableString) {
        setElement(_PRINTABLESTRING, _printableString);
    }

    public void set_teletexString(Asn1T61String _teletexString) {
        setElement(_TELETEXSTRING, _teletexString);
    }

    public void set_ia5String(Asn1IA5String _ia5String) {
        setElement(_IA5STRING, _ia5String);
    }

    public void set_universalString(Asn1UniversalString _universalString) {
        setElement(_UNIVERSALSTRING, _universalString);
    }

    public void set_bmpString(Asn1BMPString _bmpString) {
        setElement(_BMPSTRING, _bmpString);
    }

    /**
     * Maps choiceID to the alternative's field name; any value outside 1 to 7 leaves the default
     * UNDEFINED in place.
     */
    @Override
    public String getElemName() {
        String str = "UNDEFINED";
        switch (choiceID) {
            case _UTF8STRING:
                str = "utf8String";
                break;
            case _NUMERICSTRING:
                str = "numericString";
                break;
            case _PRINTABLESTRING:
                str = "printableString";
                break;
            case _TELETEXSTRING:
                str = "teletexString";
                break;
            case _IA5STRING:
                str = "ia5String";
                break;
            case _UNIVERSALSTRING:
                str = "universalString";
                break;
            case _BMPSTRING:
                str = "bmpString";
                break;
        }
        return str;
    }

}
