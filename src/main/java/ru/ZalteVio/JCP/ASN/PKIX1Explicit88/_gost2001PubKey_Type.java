/*
 * Holds, as an ASN.1 CHOICE, either a NULLParams value or a GostR3410_2001_PublicKeyParameters
 * value. The next tag's universal number drives decode: tag 5 (NULL) selects NULLParams and tag 16
 * (SEQUENCE) selects the parameters. encode writes the alternative named by the stored choice id.
 * Ids 1 and 2 tie decode, the setters, encode and getElemName together.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import ru.ZalteVio.JCP.ASN.GostR3410_2001_PKISyntax.GostR3410_2001_PublicKeyParameters;

/** Class for "_gost2001PubKey_Type" ASN.1 choice type */
public class _gost2001PubKey_Type
     extends Asn1Choice {
    public _gost2001PubKey_Type() {
        super();
    }

    public _gost2001PubKey_Type(byte tagnum, Asn1Type val) {
        setElement(tagnum, val);
    }

    /**
     * Tag and length are read only to decide. The decoder is then reset to its mark, and the
     * chosen element decodes from that point with explicit true and the length read. Because
     * setElement runs first, a decode that throws still leaves that alternative selected.
     */
    @Override
    public void decode(TagDecoder decoder, boolean explicit, int implLength)
        throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        Asn1Tag  atag = decoder.peekTag();
        int tlen = decoder.readLength(atag);
        if(atag.matches(5, (short) 0)) {
            decoder.resetToMark();
            NULLParams _null_ = new NULLParams ();
            setElement(_NULL_, _null_);
            element.decode(decoder, true, tlen);
        } else {
            if(atag.matches(16, (short) 0)) {
                decoder.resetToMark();
                GostR3410_2001_PublicKeyParameters _params = new GostR3410_2001_PublicKeyParameters ();
                setElement(_PARAMS, _params);
                element.decode(decoder, true, tlen);
            } else {
                // Neither NULL nor SEQUENCE, for example a BIT STRING tag (3), so the input is not
                // part of this choice.
                throw new Asn1InvalidChoiceOptionException(decoder, atag);
            }
        }
    }

    /**
     * Sums into bytesEncoded only the byte count of the one selected element. choiceID must be 1
     * or 2, and the element must be of the class cast in that case. A mismatched pair from the
     * two-argument constructor fails the cast.
     */
    @Override
    public int encode(ReverseEncoder encoder, boolean explicit)
        throws Asn1Exception {
        int bytesEncoded = 0; 
        switch(choiceID) {
        case _NULL_:
            NULLParams _null_ = (NULLParams)getElement();
            bytesEncoded += _null_.encode(encoder, true);
            break;
        case _PARAMS:
            GostR3410_2001_PublicKeyParameters _params = (GostR3410_2001_PublicKeyParameters)getElement();
            bytesEncoded += _params.encode(encoder, true);
            break;
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
        return bytesEncoded;
    }

    public static final byte _NULL_ = 1;
    public static final byte _PARAMS = 2;

    public void set_null_(NULLParams val) {
        setElement(_NULL_, val);
    }

    public void set_params(GostR3410_2001_PublicKeyParameters val) {
        setElement(_PARAMS, val);
    }

    /**
     * Returns "UNDEFINED" for any id other than 1 or 2.
     */
    @Override
public String getElemName() {
        switch(choiceID) {
        case _NULL_: return "null_";
        case _PARAMS: return "params";
        }
        return "UNDEFINED";
    }

}
