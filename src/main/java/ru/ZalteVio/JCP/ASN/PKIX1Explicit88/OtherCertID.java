package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

import java.io.IOException;

/**
 * otherCertHash is required. issuerSerial is optional and stays null when absent.
 */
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
    public void decode(a_2 decodeobj, boolean explicit, int implenclen)
        throws Asn1Exception, IOException
    {
        int seqenclen[] = {implenclen};
        if (explicit)
            seqenclen[0] = matchTag(decodeobj, Asn1Tag.A);
        // Clears both fields so a reused instance keeps nothing from an earlier decode.
        init();
        b_2 bounds = new b_2(decodeobj, seqenclen[0]);
        z_2 implicitlen = new z_2();
        // Empty contents fail at once because otherCertHash is required.
        if (bounds.a())
            throw new Asn1MissingRequiredException(decodeobj);
        Asn1Tag nextTag = decodeobj.a0();
        // These are the same two tag tests OtherHash.decode accepts. Any other tag means the
        // required hash is missing.
        if (nextTag.a(4, (short)0) || nextTag.a(16, (short)0))
        {
            otherCertHash = new OtherHash();
            otherCertHash.decode(decodeobj, true, implicitlen.a);
        } else
        {
            throw new Asn1MissingRequiredException(decodeobj);
        }
        // If this test fails, issuerSerial keeps the null set by init.
        if (bounds.b((short)0, (short)0x20, 16, implicitlen, false))
        {
            issuerSerial = new IssuerSerial();
            issuerSerial.decode(decodeobj, true, implicitlen.a);
        }
        // Only a leftover element passing the tag-16 test is rejected as out of order. Other
        // trailing content is not checked here.
        if (!bounds.a())
        {
            nextTag = decodeobj.a0();
            if (nextTag.a(16, (short)0))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(c_2 encodeobj, boolean explicit)
        throws Asn1Exception
    {
        int totlen = 0;
        // Fields go last to first, and issuerSerial is written only when set. A null otherCertHash
        // throws NullPointerException.
        if (issuerSerial != null)
            totlen += issuerSerial.encode(encodeobj, true);
        totlen += otherCertHash.encode(encodeobj, true);
        if (explicit)
            totlen += encodeobj.U(Asn1Tag.A, totlen);
        return totlen;
    }

    public void init() {
        otherCertHash = null;
        issuerSerial = null;
    }
}
