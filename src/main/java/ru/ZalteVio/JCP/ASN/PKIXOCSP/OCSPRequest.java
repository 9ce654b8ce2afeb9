/*
 * Models an OCSP request as a SEQUENCE of a required TBSRequest followed by an optional
 * OCSPSignature under context tag [0]. decode first clears both fields with init. It then reads
 * them in order within the content bounds and rejects a leftover repeated tag. encode works back
 * to front: the optional signature first, then tbsRequest, then the SEQUENCE header if tagged.
 * tbsRequest must be set before encode is called.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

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

public class OCSPRequest extends Asn1Type {
    public OCSPRequest() {}

    public void decode(TagDecoder dec, boolean aTagged, int implTag) throws Asn1Exception, IOException {
        int tlen;
        if (aTagged) {
            tlen = matchTag(dec, Asn1Tag.SEQUENCE);
        } else tlen = implTag;
        init();
        ContentBounds bnd = new ContentBounds(dec, tlen);

        IntHolder tlenHolder = new IntHolder();
        // Universal constructed tag 16 is SEQUENCE. If the next element is absent or has another
        // tag, the required tbsRequest is reported missing.
        if (!bnd.decodeNext((short) 0, (short) 32, 16, tlenHolder, false))
            throw new Asn1MissingRequiredException(dec);
        tbsRequest = new TBSRequest();
        tbsRequest.decode(dec, true, tlenHolder.value);

        // If the next element is not context [0], optionalSignature keeps the null set by init.
        if (bnd.decodeNext((short) 128, (short) 32, 0, tlenHolder, true)) {
            optionalSignature = new OCSPSignature();
            optionalSignature.decode(dec, true, tlenHolder.value);
        }
        // If bnd.atEnd() is false, a leftover element tagged like an already decoded field breaks the
        // order and throws. Other tags pass without error.
        if (!bnd.atEnd()) {
            Asn1Tag tag = dec.peekTag();
            if (tag.matches(16, (short) 0))
                throw new Asn1SeqOrderException();
            if (tag.matches(0, (short) 128))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(ReverseEncoder enc, boolean tagged) throws Asn1Exception {
        int consLen = 0;
        if (optionalSignature != null) {
            // For example, a 80-byte signature plus a 2-byte [0] header gives consLen 82 before
            // tbsRequest is written in front of it.
            int valLen = optionalSignature.encode(enc, true);
            consLen += valLen;
            consLen += enc.writeTaggedLength((short) 32, 0, valLen);
        }
        consLen += tbsRequest.encode(enc, true);
        // With tagged false only the content is written, for callers that supply their own tag.
        if (tagged)
            consLen += enc.writeTagAndLength(Asn1Tag.SEQUENCE, consLen);
        return consLen;
    }

    /**
     * decode calls this first so that a reused object drops a signature left over from an earlier
     * decode.
     */
    public void init() {
        tbsRequest = null;
        optionalSignature = null;
    }

    public OCSPRequest(TBSRequest val_tbsRequest, OCSPSignature val_optionalSignature) {
        tbsRequest = val_tbsRequest;
        optionalSignature = val_optionalSignature;
    }

    public OCSPRequest(TBSRequest val_tbsRequest) {
        tbsRequest = val_tbsRequest;
        optionalSignature = null;
    }

    public TBSRequest tbsRequest;
    public OCSPSignature optionalSignature;
}
