/*
 * Converts a SEQUENCE holding a required OtherHash and an optional IssuerSerial. decode resets
 * both fields, limits reading to the SEQUENCE content, and then picks each field by its tag.
 * encode writes the optional part first and the required hash second, so they come out in SEQUENCE
 * order.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class OtherCertID extends Asn1Type {

    public OtherHash otherCertHash;
    public IssuerSerial issuerSerial;

    public OtherCertID() {}

    public OtherCertID(OtherHash otherCertHash, IssuerSerial issuerSerial) {
        this.otherCertHash = otherCertHash;
        this.issuerSerial = issuerSerial;
    }

    public OtherCertID(OtherHash otherCertHash) {
        this.otherCertHash = otherCertHash;
    }

    @Override
    public void decode(TagDecoder decodeobj, boolean explicit, int implenclen)
        throws Asn1Exception, IOException
    {
        int seqenclen[] = {implenclen};
        if (explicit)
            seqenclen[0] = matchTag(decodeobj, Asn1Tag.SEQUENCE);
        // Clearing the fields matters when an object is reused. Without it, an issuerSerial from
        // an earlier decode would survive when the new input has none.
        init();
        ContentBounds bounds = new ContentBounds(decodeobj, seqenclen[0]);
        IntHolder implicitlen = new IntHolder();
        // Empty content fails at once because otherCertHash is required.
        if (bounds.atEnd())
            throw new Asn1MissingRequiredException(decodeobj);
        Asn1Tag nextTag = decodeobj.peekTag();
        // Tag 4 and tag 16 are the two alternatives that OtherHash.decode accepts. Any other first
        // tag means the required hash is absent.
        if (nextTag.matches(4, (short)0) || nextTag.matches(16, (short)0))
        {
            otherCertHash = new OtherHash();
            otherCertHash.decode(decodeobj, true, implicitlen.value);
        } else
        {
            throw new Asn1MissingRequiredException(decodeobj);
        }
        // decodeNext succeeds only for a constructed (0x20) tag number 16 that lies inside the
        // bounds. When it succeeds, implicitlen receives that element's length.
        if (bounds.decodeNext((short)0, (short)0x20, 16, implicitlen, false))
        {
            issuerSerial = new IssuerSerial();
            issuerSerial.decode(decodeobj, true, implicitlen.value);
        }
        // A leftover SEQUENCE tag means a duplicate or misplaced element and is rejected. Other
        // leftover tags are left unread and raise no error.
        if (!bounds.atEnd())
        {
            nextTag = decodeobj.peekTag();
            if (nextTag.matches(16, (short)0))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(ReverseEncoder encodeobj, boolean explicit)
        throws Asn1Exception
    {
        int totlen = 0;
        // A null issuerSerial is skipped, so the output holds only the hash.
        if (issuerSerial != null)
            totlen += issuerSerial.encode(encodeobj, true);
        // otherCertHash must be set here. It is encoded without a null check.
        totlen += otherCertHash.encode(encodeobj, true);
        if (explicit)
            totlen += encodeobj.writeTagAndLength(Asn1Tag.SEQUENCE, totlen);
        return totlen;
    }

    public void init() {
        otherCertHash = null;
        issuerSerial = null;
    }
}
