/*
 * Models a single OCSP request entry as a SEQUENCE of a required ReqCert and optional extensions
 * under context tag [0]. decode resets both fields and checks that the next tag is one a ReqCert
 * can start with. It decodes that ReqCert, then the optional extensions. encode writes the
 * extensions first and reqCert after them, then adds the SEQUENCE header when tagged. reqCert must
 * be non-null before encode.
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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Extensions;

public class Request extends Asn1Type {
    public Request() {}

    public void decode(TagDecoder dec, boolean aTagged, int implTag) throws Asn1Exception, IOException {
        int tlen;
        if (aTagged) {
            tlen = matchTag(dec, Asn1Tag.SEQUENCE);
        } else tlen = implTag;
        init();
        ContentBounds bnd = new ContentBounds(dec, tlen);

        IntHolder tlenHolder = new IntHolder();
        // If bnd.atEnd() already holds, reqCert is reported missing.
        if (bnd.atEnd())
            throw new Asn1MissingRequiredException(dec);
        Asn1Tag tag = dec.peekTag();
        // A ReqCert may begin with a universal SEQUENCE (tag 16) or context tag [0] or [1]; any
        // other tag counts as a missing reqCert. The peek does not consume the tag.
        if (!(tag.matches(16, (short) 0)) && !(tag.matches(0, (short) 128)) && !(tag.matches(1, (short) 128)))
            throw new Asn1MissingRequiredException(dec);
        reqCert = new ReqCert();
        // reqCert is decoded with tagged set to true, so ReqCert reads its own tag from the stream
        // after the peek above.
        reqCert.decode(dec, true, tlenHolder.value);

        // When the next element is context [0] it is taken as the extensions; otherwise
        // singleRequestExtensions stays null.
        if (bnd.decodeNext((short) 128, (short) 32, 0, tlenHolder, true)) {
            singleRequestExtensions = new Extensions();
            singleRequestExtensions.decode(dec, true, tlenHolder.value);
        }
        // If bnd.atEnd() is false, only a repeated extensions tag is treated as out of order.
        if (!bnd.atEnd()) {
            tag = dec.peekTag();
            if (tag.matches(0, (short) 128))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(ReverseEncoder enc, boolean tagged) throws Asn1Exception {
        int consLen = 0;
        if (singleRequestExtensions != null) {
            // As in the other sequences, the optional trailing field is encoded first so that
            // reqCert lands before it in the output. Its [0] header covers exactly valLen bytes.
            int valLen = singleRequestExtensions.encode(enc, true);
            consLen += valLen;
            consLen += enc.writeTaggedLength((short) 32, 0, valLen);
        }
        // reqCert is not null-checked, so a Request built with a null ReqCert cannot be encoded.
        consLen += reqCert.encode(enc, true);
        if (tagged)
            consLen += enc.writeTagAndLength(Asn1Tag.SEQUENCE, consLen);
        return consLen;
    }

    /**
     * Called at the start of decode, so extensions from an earlier decode do not remain when the
     * new entry has none.
     */
    public void init() {
        reqCert = null;
        singleRequestExtensions = null;
    }

    public Request(ReqCert val_reqCert, Extensions val_singleRequestExtensions) {
        reqCert = val_reqCert;
        singleRequestExtensions = val_singleRequestExtensions;
    }

    public Request(ReqCert val_reqCert) {
        reqCert = val_reqCert;
        singleRequestExtensions = null;
    }

    public ReqCert reqCert;
    public Extensions singleRequestExtensions;
}
