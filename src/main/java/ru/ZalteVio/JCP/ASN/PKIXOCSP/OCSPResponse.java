/*
 * Models an OCSP response as a SEQUENCE holding a required status enumeration and optional
 * ResponseBytes under context tag [0]. decode clears both fields, reads the status, and tries the
 * optional bytes. It then rejects a leftover element that repeats either tag. encode writes back
 * to front: responseBytes if present, then responseStatus, then the SEQUENCE header only when
 * tagged. The int constructors wrap a raw status number, so callers need not build an
 * OCSPResponseStatus themselves. responseStatus must be non-null before encode.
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

public class OCSPResponse extends Asn1Type {
    public OCSPResponse() {}

    public void decode(TagDecoder dec, boolean aTagged, int implTag) throws Asn1Exception, IOException {
        int tlen;
        if (aTagged) {
            tlen = matchTag(dec, Asn1Tag.SEQUENCE);
        } else tlen = implTag;
        init();
        ContentBounds bnd = new ContentBounds(dec, tlen);

        IntHolder tlenHolder = new IntHolder();
        // Universal primitive tag 10 is ENUMERATED. The status must come first, or the response is
        // reported as missing a required field.
        if (!bnd.decodeNext((short) 0, (short) 0, 10, tlenHolder, false))
            throw new Asn1MissingRequiredException(dec);
        responseStatus = new OCSPResponseStatus();
        responseStatus.decode(dec, true, tlenHolder.value);

        // responseBytes is optional. Without a context [0] element it stays null and the response
        // holds only a status.
        if (bnd.decodeNext((short) 128, (short) 32, 0, tlenHolder, true)) {
            responseBytes = new ResponseBytes();
            responseBytes.decode(dec, true, tlenHolder.value);
        }
        // If bnd.atEnd() is false, a leftover element carrying either field's tag again throws
        // Asn1SeqOrderException.
        if (!bnd.atEnd()) {
            Asn1Tag tag = dec.peekTag();
            if (tag.matches(10, (short) 0))
                throw new Asn1SeqOrderException();
            if (tag.matches(0, (short) 128))
                throw new Asn1SeqOrderException();
        }
    }

    public int encode(ReverseEncoder enc, boolean tagged) throws Asn1Exception {
        int consLen = 0;
        if (responseBytes != null) {
            // For example, if responseBytes encodes to 300 bytes and its [0] header to 4, consLen
            // is 304 before the status is written in front.
            int valLen = responseBytes.encode(enc, true);
            consLen += valLen;
            consLen += enc.writeTaggedLength((short) 32, 0, valLen);
        }
        // The status is written after responseBytes so that it ends up first in the output. It is
        // not null-checked here.
        consLen += responseStatus.encode(enc, true);
        if (tagged)
            consLen += enc.writeTagAndLength(Asn1Tag.SEQUENCE, consLen);
        return consLen;
    }

    /**
     * decode calls this first so that fields from a previous decode do not survive when the new
     * data lacks responseBytes.
     */
    public void init() {
        responseStatus = null;
        responseBytes = null;
    }

    public OCSPResponse(OCSPResponseStatus val_responseStatus, ResponseBytes val_responseBytes) {
        responseStatus = val_responseStatus;
        responseBytes = val_responseBytes;
    }

    public OCSPResponse(OCSPResponseStatus val_responseStatus) {
        responseStatus = val_responseStatus;
        responseBytes = null;
    }

    /**
     * The int is wrapped in a new OCSPResponseStatus; this form and the next spare callers from
     * building the wrapper.
     */
    public OCSPResponse(int val_responseStatus, ResponseBytes val_responseBytes) {
        responseStatus = new OCSPResponseStatus(val_responseStatus);
        responseBytes = val_responseBytes;
    }

    public OCSPResponse(int val_responseStatus) {
        responseStatus = new OCSPResponseStatus(val_responseStatus);
        responseBytes = null;
    }

    public OCSPResponseStatus responseStatus;
    public ResponseBytes responseBytes;
}
