/*
 * Represents a CHOICE of five ASN.1 string types (UTF8String, PrintableString, TeletexString,
 * UniversalString, BMPString), each limited to a length from 1 to 32768, carried inside a
 * constructed context tag [0]. decode optionally matches that [0] header and peeks the inner
 * universal tag to pick the alternative. It then stores the alternative through setElement,
 * decodes it and checks its length. encode casts the stored element by choiceID, checks the same
 * bound before writing it and adds the [0] header when explicit is set. getElemName and the
 * setters read and write the same inherited choiceID and element.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1CharString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class SignerLocation_countryName
    extends Asn1Choice
{

    /**
     * Context class 128, constructed flag 32 and tag number 0. Used both to match the outer header
     * in decode and to write it in encode.
     */
    public static final Asn1Tag TAG = new Asn1Tag(0, (short)128, (short)32);
    /**
     * Choice IDs passed to setElement and switched on in encode and getElemName. Each one matches
     * a single universal tag tested in decode.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;

    public SignerLocation_countryName()
    {
    }

    /**
     * The i argument is unused: the length j passed to the alternative comes from readLength on
     * the alternative's own header.
     */
    public void decode(TagDecoder tagdecoder, boolean explicit, int i)
        throws Asn1Exception, IOException
    {
        if(explicit)
            matchTag(tagdecoder, TAG);
        Asn1Tag asn1tag = tagdecoder.peekTag();
        int j = tagdecoder.readLength(asn1tag);
        // Universal tag 12 is UTF8String. Reading the length has moved past the header, so
        // resetToMark goes back before it. The string's decode, called with explicit set, can then
        // read its own tag.
        if(asn1tag.matches(12, (short)0))
        {
            tagdecoder.resetToMark();
            Asn1CharString utf8String = new Asn1UTF8String();
            setElement(1, utf8String);
            element.decode(tagdecoder, true, j);
            // The bound is checked only after decoding, so a string of length 0 or 32769 is read
            // in full and then rejected. Lengths 1 and 32768 pass.
            if(utf8String.getLength() < 1 || utf8String.getLength() > 32768)
                throw new Asn1ConsVioException("utf8String.getLength()", utf8String.getLength());
        } else
        if(asn1tag.matches(19, (short)0))
        {
            // Universal tag 19 is PrintableString. Like every branch, it rewinds, decodes with
            // explicit set and then checks the 1 to 32768 bound.
            tagdecoder.resetToMark();
            Asn1CharString printableString = new Asn1PrintableString();
            setElement(2, printableString);
            element.decode(tagdecoder, true, j);
            if(printableString.getLength() < 1 || printableString.getLength() > 32768)
                throw new Asn1ConsVioException("printableString.getLength()", printableString.getLength());
        } else
        if(asn1tag.matches(20, (short)0))
        {
            // Universal tag 20 is TeletexString, decoded with the runtime's T61String type.
            tagdecoder.resetToMark();
            Asn1CharString teletexString = new Asn1T61String();
            setElement(3, teletexString);
            element.decode(tagdecoder, true, j);
            if(teletexString.getLength() < 1 || teletexString.getLength() > 32768)
                throw new Asn1ConsVioException("teletexString.getLength()", teletexString.getLength());
        } else
        if(asn1tag.matches(28, (short)0))
        {
            // Universal tag 28 is UniversalString. Here the bound is applied to value.length
            // rather than getLength().
            tagdecoder.resetToMark();
            Asn1UniversalString asn1universalstring = new Asn1UniversalString();
            setElement(4, asn1universalstring);
            element.decode(tagdecoder, true, j);
            if(asn1universalstring.value.length < 1 || asn1universalstring.value.length > 32768)
                throw new Asn1ConsVioException("universalString.getLength()", asn1universalstring.value.length);
        } else
        if(asn1tag.matches(30, (short)0))
        {
            // Universal tag 30 is BMPString.
            tagdecoder.resetToMark();
            Asn1CharString bmpString = new Asn1BMPString();
            setElement(5, bmpString);
            element.decode(tagdecoder, true, j);
            if(bmpString.getLength() < 1 || bmpString.getLength() > 32768)
                throw new Asn1ConsVioException("bmpString.getLength()", bmpString.getLength());
        } else
        {
            // Any other tag, including a context-specific one, matches no alternative.
            throw new Asn1InvalidChoiceOptionException(tagdecoder, asn1tag);
        }
    }

    public int encode(ReverseEncoder reverseencoder, boolean explicit)
        throws Asn1Exception
    {
        // i totals the bytes written; when explicit is set it also covers the [0] header.
        int i = 0;
        switch(choiceID)
        {
        case 1: // '\001'
            // The cast follows choiceID, so an element stored under a mismatched ID fails here
            // with ClassCastException.
            Asn1UTF8String utf8String = (Asn1UTF8String)getElement();
            // Checking before encoding means an out-of-range string writes nothing. For example,
            // an empty UTF8String throws at length 0 before any byte is emitted.
            if(utf8String.getLength() < 1 || utf8String.getLength() > 32768)
                throw new Asn1ConsVioException("utf8String.getLength()", utf8String.getLength());
            int l = utf8String.encode(reverseencoder, true);
            i += l;
            break;

        case 2: // '\002'
            Asn1PrintableString printableString = (Asn1PrintableString)getElement();
            if(printableString.getLength() < 1 || printableString.getLength() > 32768)
                throw new Asn1ConsVioException("printableString.getLength()", printableString.getLength());
            int i1 = printableString.encode(reverseencoder, true);
            i += i1;
            break;

        case 3: // '\003'
            Asn1T61String teletexString = (Asn1T61String)getElement();
            if(teletexString.getLength() < 1 || teletexString.getLength() > 32768)
                throw new Asn1ConsVioException("teletexString.getLength()", teletexString.getLength());
            int j1 = teletexString.encode(reverseencoder, true);
            i += j1;
            break;

        case 4: // '\004'
            Asn1UniversalString universalString = (Asn1UniversalString)getElement();
            if(universalString.getLength() < 1 || universalString.getLength() > 32768)
                throw new Asn1ConsVioException("universalString.getLength()", universalString.getLength());
            int k1 = universalString.encode(reverseencoder, true);
            i += k1;
            break;

        case 5: // '\005'
            Asn1BMPString bmpString = (Asn1BMPString)getElement();
            if(bmpString.getLength() < 1 || bmpString.getLength() > 32768)
                throw new Asn1ConsVioException("bmpString.getLength()", bmpString.getLength());
            int j = bmpString.encode(reverseencoder, true);
            i += j;
            break;

        // Reached when no alternative has been set or the ID falls outside 1 to 5.
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
        // The [0] header's length covers the alternative's full encoding, tag included, because
        // each string was encoded with explicit set.
        if(explicit)
            i += reverseencoder.writeTagAndLength(TAG, i);
        return i;
    }

    /**
     * Maps choiceID to the alternative's field name, falling back to UNDEFINED.
     */
    public String getElemName()
    {
        String s;
        switch(choiceID)
        {
        default:
            s = "UNDEFINED";
            break;

        case 1: // '\001'
            s = "utf8String";
            break;

        case 2: // '\002'
            s = "printableString";
            break;

        case 3: // '\003'
            s = "teletexString";
            break;

        case 4: // '\004'
            s = "universalString";
            break;

        case 5: // '\005'
            s = "bmpString";
            break;
        }
        return s;
    }

    /**
     * Each setter pins choiceID to its constant. None checks the length; that check happens in
     * encode.
     */
    public void set_utf8String(Asn1UTF8String asn1utf8string)
    {
        setElement(1, asn1utf8string);
    }

    public void set_printableString(Asn1PrintableString asn1printablestring)
    {
        setElement(2, asn1printablestring);
    }

    public void set_teletexString(Asn1T61String asn1t61string)
    {
        setElement(3, asn1t61string);
    }

    public void set_universalString(Asn1UniversalString asn1universalstring)
    {
        setElement(4, asn1universalstring);
    }

    public void set_bmpString(Asn1BMPString asn1bmpstring)
    {
        setElement(5, asn1bmpstring);
    }

    /**
     * The ID and the value's type are not checked against each other here. encode relies on them
     * agreeing when it casts.
     */
    public SignerLocation_countryName(byte id, Asn1Type asn1type)
    {
        setElement(id, asn1type);
    }
}
