/*
 * Converts a CHOICE between a bare hash value and a hash with its algorithm. decode peeks at the
 * next tag: tag 4 selects OtherHashValue (choice 1) and tag 16 selects OtherHashAlgAndValue
 * (choice 2). The chosen element then decodes its own header. encode dispatches on choiceID with
 * the same numbers, and getElemName maps them to names.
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

public class OtherHash extends Asn1Choice {

    /**
     * These IDs equal the case labels 1 and 2 used in getElemName and encode. Changing one set
     * means changing the other.
     */
    public static final byte _SHA1HASH = 1;
    public static final byte _OTHERHASH = 2;

    public OtherHash() {}

    public OtherHash(byte choiceID, Asn1Type element) {
        setElement(choiceID, element);
    }

    public void set_sha1Hash(OtherHashValue element) {
        setElement(_SHA1HASH, element);
    }

    public void set_otherHash(OtherHashAlgAndValue element) {
        setElement(_OTHERHASH, element);
    }

    @Override
    public String getElemName() {
        switch(choiceID)
        {
        case 1:
            return "sha1Hash";

        case 2:
            return "otherHash";
        }
        // Any choiceID other than 1 or 2 is reported as UNDEFINED instead of raising an error.
        return "UNDEFINED";
    }

    @Override
    public void decode(TagDecoder decoder, boolean explicit, int implenclen)
        throws Asn1Exception, IOException
    {
        Asn1Tag tag = decoder.peekTag();
        // The tag is peeked and its length read before any element is chosen. msglen is then
        // handed to whichever element matches.
        int msglen = decoder.readLength(tag);
        if (tag.matches(4, (short)0))
        {
            // resetToMark is called before the element decodes with explicit set, so that element
            // matches its own tag and length.
            decoder.resetToMark();
            setElement(_SHA1HASH, new OtherHashValue());
            element.decode(decoder, true, msglen);
        } else
        if (tag.matches(16, (short)0))
        {
            decoder.resetToMark();
            setElement(_OTHERHASH, new OtherHashAlgAndValue());
            element.decode(decoder, true, msglen);
        } else
        {
            // Any tag other than 4 or 16 is rejected as an invalid choice.
            throw new Asn1InvalidChoiceOptionException(decoder, tag);
        }
    }

    @Override
    public int encode(ReverseEncoder encoder, boolean explicit)
        throws Asn1Exception
    {
        int totlen = 0;
        switch(choiceID)
        {
        case 1:
            totlen += ((OtherHashValue)getElement()).encode(encoder, true);
            break;

        case 2:
            totlen += ((OtherHashAlgAndValue)getElement()).encode(encoder, true);
            break;

        // Any choiceID other than 1 or 2 cannot be encoded and throws.
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
        return totlen;
    }
}
