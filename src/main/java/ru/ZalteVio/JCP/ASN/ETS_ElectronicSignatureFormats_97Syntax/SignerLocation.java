/*
 * Holds and BER-codes a SEQUENCE of three optional fields: countryName [0], localityName [1] and
 * postalAdddress [2]. decode clears all three and uses ContentBounds to try each tag in order,
 * decoding a field only when its tag comes next. It then rejects any of these tags left over.
 * encode writes the present fields from last to first, adds the [2] wrapper itself, and adds the
 * SEQUENCE header if explicit is set. Absent fields stay null in both directions.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class SignerLocation
    extends Asn1Type
{

    public SignerLocation_countryName countryName;
    public SignerLocation_localityName localityName;
    public PostalAddress postalAdddress;

    public SignerLocation()
    {
    }

    public void decode(TagDecoder tagdecoder, boolean explicit, int i)
        throws Asn1Exception, IOException
    {
        int j = i;
        if(explicit)
            j = matchTag(tagdecoder, Asn1Tag.SEQUENCE);
        // Clearing first means a reused object keeps no field from an earlier decode.
        init();
        ContentBounds contentbounds = new ContentBounds(tagdecoder, j);
        IntHolder intholder = new IntHolder();
        // The arguments are class 128 (context), constructed flag 32 and the tag number. On a
        // match, intholder receives the length that is handed to the field's decode.
        if(contentbounds.decodeNext((short)128, (short)32, 0, intholder, false))
        {
            countryName = new SignerLocation_countryName();
            countryName.decode(tagdecoder, true, intholder.value);
        }
        if(contentbounds.decodeNext((short)128, (short)32, 1, intholder, false))
        {
            localityName = new SignerLocation_localityName();
            localityName.decode(tagdecoder, true, intholder.value);
        }
        if(contentbounds.decodeNext((short)128, (short)32, 2, intholder, true))
        {
            postalAdddress = new PostalAddress();
            postalAdddress.decode(tagdecoder, true, intholder.value);
        }
        // A known tag still present means a field came out of order or twice. For example, with
        // [1] then [0], the [0] try fails, [1] is decoded and the trailing [0] throws
        // Asn1SeqOrderException. Other tags are not rejected here.
        if(!contentbounds.atEnd())
        {
            Asn1Tag asn1tag = tagdecoder.peekTag();
            if(asn1tag.matches(0, (short)128) || asn1tag.matches(1, (short)128) || asn1tag.matches(2, (short)128))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(ReverseEncoder reverseencoder, boolean explicit)
        throws Asn1Exception
    {
        int i = 0;
        // Fields are written in reverse of their sequence order because each header follows its
        // contents. Only postalAdddress gets its constructed [2] wrapper written here, sized by j.
        if(postalAdddress != null)
        {
            int j = postalAdddress.encode(reverseencoder, true);
            i += j;
            i += reverseencoder.writeTaggedLength((short)32, 2, j);
        }
        if(localityName != null)
            i += localityName.encode(reverseencoder, true);
        if(countryName != null)
            i += countryName.encode(reverseencoder, true);
        if(explicit)
            i += reverseencoder.writeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    public void init()
    {
        countryName = null;
        localityName = null;
        postalAdddress = null;
    }

    /**
     * Any argument may be null to leave that optional field out of encode.
     */
    public SignerLocation(SignerLocation_countryName signerlocation_countryname, SignerLocation_localityName signerlocation_localityname, PostalAddress postaladdress)
    {
        countryName = signerlocation_countryname;
        localityName = signerlocation_localityname;
        postalAdddress = postaladdress;
    }
}
