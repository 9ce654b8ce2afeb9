/*
 * Holds one of seven ASN.1 character string types as a CHOICE value and limits its length to at
 * most 32768. decode looks at the next tag's universal number and picks the alternative that
 * matches: 12 UTF8String, 18 NumericString, 19 PrintableString, 20 TeletexString, 22 IA5String, 28
 * UniversalString, 30 BMPString. It then lets that string decode itself. encode goes the other
 * way, switching on the stored choice id. The byte constants link both directions: decode and the
 * setters store an element under an id, and encode and getElemName read that id back. Both
 * directions enforce the same length limit.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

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

/** Class for "_givenName_Type" ASN.1 choice type */
public class _givenName_Type
     extends Asn1Choice {
    public _givenName_Type() {
        super();
    }

    /**
     * Stores val under tagnum without checking that the two agree. tagnum should be one of the
     * constants below and val an instance of the matching string class, because encode casts the
     * element by its id.
     */
    public _givenName_Type(byte tagnum, Asn1Type val) {
        setElement(tagnum, val);
    }

    /**
     * Reads the tag and length first, only to choose the alternative. The decoder is then reset to
     * its mark, and the chosen string is decoded with explicit set to true and the length just
     * read. Alternatives are tried in ascending tag order, and the first match wins.
     */
    @Override
    public void decode(TagDecoder decoder, boolean explicit, int implLength)
        throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        Asn1Tag  atag = decoder.peekTag();
        int tlen = decoder.readLength(atag);
        // Universal class 0, tag 12, UTF8String. Each branch creates its string and registers it
        // with setElement before decoding it, so after a failed decode the choice still holds the
        // new, partly filled alternative. The length check comes only after decoding.
        if(atag.matches(12, (short) 0)) {
            decoder.resetToMark();
            Asn1UTF8String _utf8String = new Asn1UTF8String ();
            setElement(_UTF8STRING, _utf8String);
            element.decode(decoder, true, tlen);
            // Rejects an out-of-range length with Asn1ConsVioException. A length of 32768 passes,
            // 32769 throws, and the lower bound of zero lets empty strings through.
            if(!(_utf8String.getLength() >= 0 && _utf8String.getLength() <= 32768)) throw new Asn1ConsVioException("utf8String.getLength()", _utf8String.getLength());
        } else {
            if(atag.matches(18, (short) 0)) {
                decoder.resetToMark();
                Asn1NumericString _numericString = new Asn1NumericString ();
                setElement(_NUMERICSTRING, _numericString);
                element.decode(decoder, true, tlen);
                if(!(_numericString.getLength() >= 0 && _numericString.getLength() <= 32768)) throw new Asn1ConsVioException("numericString.getLength()", _numericString.getLength());
            } else {
                if(atag.matches(19, (short) 0)) {
                    decoder.resetToMark();
                    Asn1PrintableString _printableString = new Asn1PrintableString();
                    setElement(_PRINTABLESTRING, _printableString);
                    element.decode(decoder, true, tlen);
                    if(!(_printableString.getLength() >= 0 && _printableString.getLength() <= 32768)) throw new Asn1ConsVioException("printableString.getLength()", _printableString.getLength());
                } else {
                    if(atag.matches(20, (short) 0)) {
                        decoder.resetToMark();
                        Asn1T61String _teletexString = new Asn1T61String ();
                        setElement(_TELETEXSTRING, _teletexString);
                        element.decode(decoder, true, tlen);
                        if(!(_teletexString.getLength() >= 0 && _teletexString.getLength() <= 32768)) throw new Asn1ConsVioException("teletexString.getLength()", _teletexString.getLength());
                    } else {
                        if(atag.matches(22, (short) 0)) {
                            decoder.resetToMark();
                            Asn1IA5String _ia5String = new Asn1IA5String ();
                            setElement(_IA5STRING, _ia5String);
                            element.decode(decoder, true, tlen);
                            if(!(_ia5String.getLength() >= 0 && _ia5String.getLength() <= 32768)) throw new Asn1ConsVioException("ia5String.getLength()", _ia5String.getLength());
                        } else {
                            if(atag.matches(28, (short) 0)) {
                                decoder.resetToMark();
                                Asn1UniversalString _universalString = new Asn1UniversalString ();
                                setElement(_UNIVERSALSTRING, _universalString);
                                element.decode(decoder, true, tlen);
                                // For UniversalString the limit is checked on the decoded int
                                // array itself rather than through getLength. A value holding 3
                                // ints has length 3 and passes.
                                int[] codePoints = _universalString.value;
                                if(!(codePoints.length >= 0 && codePoints.length <= 32768)) throw new Asn1ConsVioException("universalString.getLength()", _universalString.value.length);
                            } else {
                                if(atag.matches(30, (short) 0)) {
                                    decoder.resetToMark();
                                    Asn1BMPString _bmpString = new Asn1BMPString ();
                                    setElement(_BMPSTRING, _bmpString);
                                    element.decode(decoder, true, tlen);
                                    if(!(_bmpString.getLength() >= 0 && _bmpString.getLength() <= 32768)) throw new Asn1ConsVioException("bmpString.getLength()", _bmpString.getLength());
                                } else {
                                    // No branch matched, for example an INTEGER tag (2), so the
                                    // input is none of the seven alternatives and decoding stops
                                    // here.
                                    throw new Asn1InvalidChoiceOptionException(decoder, atag);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the selected alternative through the reverse encoder and returns the byte count that
     * element reports. The length limit is checked again here, so a value set through a setter or
     * the two-argument constructor is refused before any of its bytes are written.
     */
    @Override
    public int encode(ReverseEncoder encoder, boolean explicit)
        throws Asn1Exception {
        int bytesEncoded = 0; 
        // choiceID picks the case. Each case casts getElement() to the class that decode and the
        // matching setter store under that id, so an element of another class under the same id
        // would fail the cast.
        switch(choiceID) {
        case _UTF8STRING:
            Asn1UTF8String _utf8String = (Asn1UTF8String)getElement();
            if(!(_utf8String.getLength() >= 0 && _utf8String.getLength() <= 32768)) throw new Asn1ConsVioException("utf8String.getLength()", _utf8String.getLength());
            bytesEncoded += _utf8String.encode(encoder, true);
            break;
        case _NUMERICSTRING:
            Asn1NumericString _numericString = (Asn1NumericString)getElement();
            if(!(_numericString.getLength() >= 0 && _numericString.getLength() <= 32768)) throw new Asn1ConsVioException("numericString.getLength()", _numericString.getLength());
            bytesEncoded += _numericString.encode(encoder, true);
            break;
        case _PRINTABLESTRING:
            Asn1PrintableString _printableString = (Asn1PrintableString)getElement();
            if(!(_printableString.getLength() >= 0 && _printableString.getLength() <= 32768)) throw new Asn1ConsVioException("printableString.getLength()", _printableString.getLength());
            bytesEncoded += _printableString.encode(encoder, true);
            break;
        case _TELETEXSTRING:
            Asn1T61String _teletexString = (Asn1T61String)getElement();
            if(!(_teletexString.getLength() >= 0 && _teletexString.getLength() <= 32768)) throw new Asn1ConsVioException("teletexString.getLength()", _teletexString.getLength());
            bytesEncoded += _teletexString.encode(encoder, true);
            break;
        case _IA5STRING:
            Asn1IA5String _ia5String = (Asn1IA5String)getElement();
            if(!(_ia5String.getLength() >= 0 && _ia5String.getLength() <= 32768)) throw new Asn1ConsVioException("ia5String.getLength()", _ia5String.getLength());
            bytesEncoded += _ia5String.encode(encoder, true);
            break;
        case _UNIVERSALSTRING:
            Asn1UniversalString _universalString = (Asn1UniversalString)getElement();
            if(!(_universalString.getLength() >= 0 && _universalString.getLength() <= 32768)) throw new Asn1ConsVioException("universalString.getLength()", _universalString.getLength());
            bytesEncoded += _universalString.encode(encoder, true);
            break;
        case _BMPSTRING:
            Asn1BMPString _bmpString = (Asn1BMPString)getElement();
            if(!(_bmpString.getLength() >= 0 && _bmpString.getLength() <= 32768)) throw new Asn1ConsVioException("bmpString.getLength()", _bmpString.getLength());
            bytesEncoded += _bmpString.encode(encoder, true);
            break;
        // Reached when choiceID matches none of the seven constants, for example after the
        // two-argument constructor was given an id outside 1 to 7.
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
        return bytesEncoded;
    }

    /**
     * Choice ids for the seven alternatives, numbered 1 to 7 in the same order decode tries them.
     * These are the values kept in choiceID, not the ASN.1 tag numbers: UTF8String is id 1 but tag
     * 12.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _NUMERICSTRING = 2;
    public static final byte _PRINTABLESTRING = 3;
    public static final byte _TELETEXSTRING = 4;
    public static final byte _IA5STRING = 5;
    public static final byte _UNIVERSALSTRING = 6;
    public static final byte _BMPSTRING = 7;

    /**
     * Each setter selects its alternative by storing val under the matching id, replacing any
     * alternative held before. No length check happens until encode.
     */
    public void set_utf8String(Asn1UTF8String val) {
        setElement(_UTF8STRING, val);
    }

    public void set_numericString(Asn1NumericString val) {
        setElement(_NUMERICSTRING, val);
    }

    public void set_printableString(Asn1PrintableString val) {
        setElement(_PRINTABLESTRING, val);
    }

    public void set_teletexString(Asn1T61String val) {
        setElement(_TELETEXSTRING, val);
    }

    public void set_ia5String(Asn1IA5String val) {
        setElement(_IA5STRING, val);
    }

    public void set_universalString(Asn1UniversalString val) {
        setElement(_UNIVERSALSTRING, val);
    }

    public void set_bmpString(Asn1BMPString val) {
        setElement(_BMPSTRING, val);
    }

    /**
     * Maps the current choice id to the alternative's name. Any id outside 1 to 7 yields
     * "UNDEFINED".
     */
    @Override
public String getElemName() {
        switch(choiceID) {
        case _UTF8STRING: return "utf8String";
        case _NUMERICSTRING: return "numericString";
        case _PRINTABLESTRING: return "printableString";
        case _TELETEXSTRING: return "teletexString";
        case _IA5STRING: return "ia5String";
        case _UNIVERSALSTRING: return "universalString";
        case _BMPSTRING: return "bmpString";
        }
        return "UNDEFINED";
    }

}
