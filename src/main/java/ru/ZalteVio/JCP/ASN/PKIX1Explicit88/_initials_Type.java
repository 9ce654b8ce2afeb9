/*
 * Holds one of seven ASN.1 character-string types and decodes or encodes whichever is set, keeping
 * its length between 0 and 32768. decode matches the next universal tag against the seven string
 * tags, stores a new string of that type as the element under choice number 1 to 7, lets it decode
 * itself and then checks its length. encode switches on choiceID, casts the element to the same
 * type, repeats the length check and returns the string's encoded length. getElemName maps the
 * same numbers to names, and the setters and the two-argument constructor fill the choice before
 * encoding.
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

import java.io.IOException;

public class _initials_Type extends Asn1Choice {
    /**
     * These are the choice numbers; decode, encode, getElemName and the setters repeat them as
     * literals, so a change here does not reach those methods.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _NUMERICSTRING = 2;
    public static final byte _PRINTABLESTRING = 3;
    public static final byte _TELETEXSTRING = 4;
    public static final byte _IA5STRING = 5;
    public static final byte _UNIVERSALSTRING = 6;
    public static final byte _BMPSTRING = 7;

    @Override
    public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // peekTag and readLength consume the header only to pick the alternative; each branch
        // resets to the mark so that the string, decoded with explicit set, reads its tag and
        // length again.
        Asn1Tag tag = buffer.peekTag();
        int length = buffer.readLength(tag);
        // Tag 12 is the universal UTF8String tag; each tag selects at most one branch, so the
        // order of the branches does not change the result.
        if(tag.matches(12, (short)0)) {
            buffer.resetToMark();
            Asn1UTF8String utf8String = new Asn1UTF8String();
            this.setElement((byte)1, utf8String);
            this.element.decode(buffer, true, length);
            // The check runs after decoding, so a string longer than 32768 is read in full before
            // Asn1ConsVioException is thrown, and the element stays set to that string.
            if(utf8String.getLength() < 0 || utf8String.getLength() > 32768) {
                throw new Asn1ConsVioException("utf8String.getLength()", utf8String.getLength());
            }
        } else if(tag.matches(18, (short)0)) {
            buffer.resetToMark();
            Asn1NumericString numericString = new Asn1NumericString();
            this.setElement((byte)2, numericString);
            this.element.decode(buffer, true, length);
            if(numericString.getLength() < 0 || numericString.getLength() > 32768) {
                throw new Asn1ConsVioException("numericString.getLength()", numericString.getLength());
            }
        } else if(tag.matches(19, (short)0)) {
            buffer.resetToMark();
            Asn1PrintableString printableString = new Asn1PrintableString();
            this.setElement((byte)3, printableString);
            this.element.decode(buffer, true, length);
            if(printableString.getLength() < 0 || printableString.getLength() > 32768) {
                throw new Asn1ConsVioException("printableString.getLength()", printableString.getLength());
            }
        } else if(tag.matches(20, (short)0)) {
            buffer.resetToMark();
            Asn1T61String teletexString = new Asn1T61String();
            this.setElement((byte)4, teletexString);
            this.element.decode(buffer, true, length);
            if(teletexString.getLength() < 0 || teletexString.getLength() > 32768) {
                throw new Asn1ConsVioException("teletexString.getLength()", teletexString.getLength());
            }
        } else if(tag.matches(22, (short)0)) {
            buffer.resetToMark();
            Asn1IA5String ia5String = new Asn1IA5String();
            this.setElement((byte)5, ia5String);
            this.element.decode(buffer, true, length);
            if(ia5String.getLength() < 0 || ia5String.getLength() > 32768) {
                throw new Asn1ConsVioException("ia5String.getLength()", ia5String.getLength());
            }
        } else if(tag.matches(28, (short)0)) {
            buffer.resetToMark();
            Asn1UniversalString universalString = new Asn1UniversalString();
            this.setElement((byte)6, universalString);
            this.element.decode(buffer, true, length);
            // Here the bound is applied to the length of the decoded value array.
            if(universalString.value.length < 0 || universalString.value.length > 32768) {
                throw new Asn1ConsVioException("universalString.getLength()", universalString.value.length);
            }
        } else if(tag.matches(30, (short)0)) {
            buffer.resetToMark();
            Asn1BMPString bmpString = new Asn1BMPString();
            this.setElement((byte)7, bmpString);
            this.element.decode(buffer, true, length);
            if(bmpString.getLength() < 0 || bmpString.getLength() > 32768) {
                throw new Asn1ConsVioException("bmpString.getLength()", bmpString.getLength());
            }
        } else {
            // Any tag outside the seven string tags, such as SEQUENCE or NULL, ends here without
            // setElement being called.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }
    }

    @Override
    public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
        int len;
        // The same 0 to 32768 bound is applied before writing, so a string set through a setter or
        // the constructor is checked here rather than when it is assigned.
        switch(this.choiceID) {
        case 1: {
            Asn1UTF8String string = (Asn1UTF8String)this.getElement();
            // For example, a 40000-character string fails here before its encode is called, while
            // a 32768-character string passes.
            if(string.getLength() < 0 || string.getLength() > 32768) {
                throw new Asn1ConsVioException("utf8String.getLength()", string.getLength());
            }
            len = string.encode(buffer, true);
            break;
        }
        case 2: {
            Asn1NumericString string = (Asn1NumericString)this.getElement();
            if(string.getLength() < 0 || string.getLength() > 32768) {
                throw new Asn1ConsVioException("numericString.getLength()", string.getLength());
            }
            len = string.encode(buffer, true);
            break;
        }
        case 3: {
            Asn1PrintableString string = (Asn1PrintableString)this.getElement();
            if(string.getLength() < 0 || string.getLength() > 32768) {
                throw new Asn1ConsVioException("printableString.getLength()", string.getLength());
            }
            len = string.encode(buffer, true);
            break;
        }
        case 4: {
            Asn1T61String string = (Asn1T61String)this.getElement();
            if(string.getLength() < 0 || string.getLength() > 32768) {
                throw new Asn1ConsVioException("teletexString.getLength()", string.getLength());
            }
            len = string.encode(buffer, true);
            break;
        }
        case 5: {
            Asn1IA5String string = (Asn1IA5String)this.getElement();
            if(string.getLength() < 0 || string.getLength() > 32768) {
                throw new Asn1ConsVioException("ia5String.getLength()", string.getLength());
            }
            len = string.encode(buffer, true);
            break;
        }
        case 6: {
            Asn1UniversalString string = (Asn1UniversalString)this.getElement();
            if(string.getLength() < 0 || string.getLength() > 32768) {
                throw new Asn1ConsVioException("universalString.getLength()", string.getLength());
            }
            len = string.encode(buffer, true);
            break;
        }
        case 7: {
            Asn1BMPString string = (Asn1BMPString)this.getElement();
            if(string.getLength() < 0 || string.getLength() > 32768) {
                throw new Asn1ConsVioException("bmpString.getLength()", string.getLength());
            }
            len = string.encode(buffer, true);
            break;
        }
        default:
            // Thrown when choiceID is outside 1 to 7, for instance when no alternative has been
            // set.
            throw new Asn1InvalidChoiceOptionException();
        }

        // Only the string's own encoding is counted; the choice adds no tag or length of its own.
        return len;
    }

    @Override
    public String getElemName() {
        // Returns the name for the current choiceID, or UNDEFINED when it is none of the seven
        // numbers.
        switch(this.choiceID) {
        case 1:
            return "utf8String";
        case 2:
            return "numericString";
        case 3:
            return "printableString";
        case 4:
            return "teletexString";
        case 5:
            return "ia5String";
        case 6:
            return "universalString";
        case 7:
            return "bmpString";
        default:
            return "UNDEFINED";
        }
    }

    /**
     * Each setter replaces the current element and choice number; no length check happens until
     * encode.
     */
    public void set_bmpString(Asn1BMPString string) {
        this.setElement((byte)7, string);
    }

    public void set_ia5String(Asn1IA5String string) {
        this.setElement((byte)5, string);
    }

    public void set_numericString(Asn1NumericString string) {
        this.setElement((byte)2, string);
    }

    public void set_printableString(Asn1PrintableString string) {
        this.setElement((byte)3, string);
    }

    public void set_teletexString(Asn1T61String string) {
        this.setElement((byte)4, string);
    }

    public void set_universalString(Asn1UniversalString string) {
        this.setElement((byte)6, string);
    }

    public void set_utf8String(Asn1UTF8String string) {
        this.setElement((byte)1, string);
    }

    public _initials_Type() {
    }

    /**
     * choice must agree with the class of type, because encode casts the element by choiceID and
     * the cast fails otherwise.
     */
    public _initials_Type(byte choice, Asn1Type type) {
        this.setElement(choice, type);
    }
}
