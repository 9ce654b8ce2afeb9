/*
 * Models an OCSP signature as a SEQUENCE of an AlgorithmIdentifier, a BIT STRING holding the
 * signature, and optional Certificates under context tag [0]. decode resets all three fields and
 * reads them strictly in that order inside the content bounds. It then rejects a leftover element
 * that reuses any of the three tags. encode goes back to front: certs if present, then signature,
 * then signatureAlgorithm, then the SEQUENCE header when tagged. Both required fields must be
 * non-null before encode.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1BitString;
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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;

public class OCSPSignature extends Asn1Type {
    public OCSPSignature() {
    }

    public void decode(TagDecoder dec, boolean aTagged, int implTag) throws Asn1Exception, IOException {
        int tlen;
        if (aTagged) {
            tlen = matchTag(dec, Asn1Tag.SEQUENCE);
        } else tlen = implTag;
        init();
        ContentBounds bnd = new ContentBounds(dec, tlen);

        IntHolder tlenHolder = new IntHolder();
        // The algorithm must be the first element, a universal constructed SEQUENCE (tag 16);
        // otherwise it is reported missing.
        if (!bnd.decodeNext((short) 0, (short) 32, 16, tlenHolder, false))
            throw new Asn1MissingRequiredException(dec);
        signatureAlgorithm = new AlgorithmIdentifier();
        signatureAlgorithm.decode(dec, true, tlenHolder.value);

        // The second element must be a primitive universal BIT STRING (tag 3); a missing signature
        // throws here.
        if (!bnd.decodeNext((short) 0, (short) 0, 3, tlenHolder, false))
            throw new Asn1MissingRequiredException(dec);
        signature = new Asn1BitString();
        signature.decode(dec, true, tlenHolder.value);

        // certs is the only optional field. Without a context [0] element it stays null.
        if (bnd.decodeNext((short) 128, (short) 32, 0, tlenHolder, true)) {
            certs = new Certificates();
            certs.decode(dec, true, tlenHolder.value);
        }
        // If bnd.atEnd() is false, a leftover element tagged like any of the three fields means a
        // repeat or a misordering, so it throws.
        if (!bnd.atEnd()) {
            Asn1Tag tag = dec.peekTag();
            if (tag.matches(16, (short) 0))
                throw new Asn1SeqOrderException();
            if (tag.matches(3, (short) 0))
                throw new Asn1SeqOrderException();
            if (tag.matches(0, (short) 128))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(ReverseEncoder enc, boolean tagged) throws Asn1Exception {
        int consLen = 0;
        if (certs != null) {
            // The certificate list is encoded first because output is built from the end; its [0]
            // header wraps exactly valLen bytes.
            int valLen = certs.encode(enc, true);
            consLen += valLen;
            consLen += enc.writeTaggedLength((short) 32, 0, valLen);
        }
        // signature is written before signatureAlgorithm so that the algorithm comes first in the
        // output, matching the order decode expects.
        consLen += signature.encode(enc, true);
        consLen += signatureAlgorithm.encode(enc, true);
        if (tagged)
            consLen += enc.writeTagAndLength(Asn1Tag.SEQUENCE, consLen);
        return consLen;
    }

    /**
     * Clearing all three fields at the start of decode stops a reused object from keeping certs
     * from earlier data.
     */
    public void init() {
        signatureAlgorithm = null;
        signature = null;
        certs = null;
    }

    public OCSPSignature(AlgorithmIdentifier val_signatureAlgorithm, Asn1BitString val_signature, Certificates val_certs) {
        signatureAlgorithm = val_signatureAlgorithm;
        signature = val_signature;
        certs = val_certs;
    }

    /**
     * This two-argument form leaves certs null, so encode emits no [0] element.
     */
    public OCSPSignature(AlgorithmIdentifier val_signatureAlgorithm, Asn1BitString val_signature) {
        signatureAlgorithm = val_signatureAlgorithm;
        signature = val_signature;
        certs = null;
    }

    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
    public Certificates certs;
}
