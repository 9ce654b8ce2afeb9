/*
 * Models the CertRequest SEQUENCE: an INTEGER request id, a required CertTemplate and an optional
 * Controls. Four convenience constructors take the id either as an Asn1Integer or as a long, with
 * or without controls. decode optionally reads the SEQUENCE header, clears the fields, then
 * decodes the three elements strictly in order, leaving controls null when no universal SEQUENCE
 * follows the template. encode walks the fields last-first, adds the outer header, and returns the
 * number of bytes written.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

/**
 * Класс, представляющий ASN.1 тип CertRequest.
 *
 * Определение ASN 1:
 *<pre>
 *    CertRequest ::= SEQUENCE {
 *        certReqId             INTEGER,
 *        certTemplate          CertTemplate,
 *        controls              Controls OPTIONAL }
 *</pre>
*
 * @see CertTemplate
 * @see Controls
  */
public class CertRequest extends Asn1Type {

    public Asn1Integer  certReqId = null;
    public CertTemplate  certTemplate = null;
    /**
     * Optional; when null it is not encoded, and decode leaves it null if absent.
     */
    public Controls  controls = null;

    public CertRequest() {
    }

    public CertRequest(
       final Asn1Integer  certReqId,
       final CertTemplate  certTemplate,
       final Controls  controls) {
        super();
        this.certReqId = certReqId;
        this.certTemplate = certTemplate;
        this.controls = controls;
    }

    /**
     * Wraps the long in a new Asn1Integer; for example 7 becomes the INTEGER whose DER form is 02
     * 01 07.
     */
    public CertRequest(
       long  certReqId,
       final CertTemplate  certTemplate,
       final Controls  controls) {
        super();
        this.certReqId = new Asn1Integer (certReqId);
        this.certTemplate = certTemplate;
        this.controls = controls;
    }

    public CertRequest(
        final Asn1Integer  certReqId,
       final CertTemplate  certTemplate) {
        super();
        this.certReqId = certReqId;
        this.certTemplate = certTemplate;
    }

    /**
     * Leaves controls null, producing a request without the optional field.
     */
    public CertRequest(
       long  certReqId,
       final CertTemplate  certTemplate) {
        super();
        this.certReqId = new Asn1Integer (certReqId);
        this.certTemplate = certTemplate;
    }

    /**
     * Декодировать это значение типа CertRequest
     *
     * @param p_decoder декодер
     * @param p_explicit если true - проверить тэг и длину ASN1
     * @param p_implicitLen длина содержимого, если тэг имплицитный.
     */
    @Override
    public void  decode (
        TagDecoder    p_decoder,
        boolean        p_explicit,
        int           p_implicitLen)
        throws
            Asn1Exception,
            java.io.IOException
    {
        int           length = p_implicitLen;

        // With p_explicit false the caller must pass the content length taken from an implicit
        // tag.
        if (p_explicit)
        {
            length =        matchTag (p_decoder, Asn1Tag.SEQUENCE);
        }

        // Clears all fields so a failed or partial decode cannot mix in values from an earlier
        // one.
        init ();

        // анализируем содержимое SEQUENCE
        ContentBounds content =
                   new ContentBounds (p_decoder, length);
        IntHolder       contentLength = new IntHolder ();

        // certReqId INTEGER
        if (!content.decodeNext(
                    (short) 0,
                    (short) 0,
                    2,
                    contentLength,
                    false))
            throw new Asn1MissingRequiredException (p_decoder);
        // Reached only if the first element is a universal primitive INTEGER (tag 2); empty
        // content or a different tag raises Asn1MissingRequiredException.
        certReqId = new Asn1Integer ();
        certReqId.decode (p_decoder, true, contentLength.value);

        // certTemplate  CertTemplate
        if (!content.decodeNext(
                    (short) 0,
                    (short) 32,
                    16,
                    contentLength,
                    false))
            throw new Asn1MissingRequiredException (p_decoder);
        // certTemplate must follow as a universal constructed SEQUENCE; its absence is an error
        // even though controls after it is optional.
        certTemplate = new CertTemplate ();
        certTemplate.decode (p_decoder, true, contentLength.value);

        // controls  Controls
        //                        OPTIONAL
        if (content.decodeNext(
                    (short) 0,
                    (short) 32,
                    16,
                    contentLength,
                    false))
        {
            // Controls shares the SEQUENCE tag with certTemplate, so it is told apart only by
            // position: any SEQUENCE after the template is taken as controls.
            controls = new Controls ();
            controls.decode (p_decoder, true, contentLength.value);
        }

        // Leftover content starting with an INTEGER or SEQUENCE means an element repeated or out
        // of order and raises Asn1SeqOrderException; other tags are left unread.
        if (!content.atEnd())
        {
            Asn1Tag tag =  p_decoder.peekTag();
            if (false
                || tag.matches (2, (short) 0)
                || tag.matches (16, (short) 0)
)

            {
                throw new Asn1SeqOrderException ();
            }
        }

    }

    /**
     * Кодировать данное значение типа CertRequest
     *
     * @param p_encoder кодер
     * @param p_explicit если true - закодировать тэг и длину
     * @exception com.solnero.asn1j.runtime.Asn1Exception
     */
    @Override
    public int encode (
        ReverseEncoder    p_encoder,
        boolean        p_explicit )
        throws
            Asn1Exception
    {
        int           size = 0;

        // Controls is handed over first so that in the backward-built output it follows the
        // template. Example: no controls, a 20-byte template and id 1 as 02 01 01 give size 23;
        // the explicit header 30 17 makes 25.
        if ((controls != null)) {
            size += controls.encode (p_encoder, true);
        }
        size += certTemplate.encode (p_encoder, true);

        // certReqId and certTemplate must be non-null here, or encode throws NullPointerException.
        size += certReqId.encode (p_encoder, true);

        if (p_explicit)
            size += p_encoder.writeTagAndLength(
                Asn1Tag.SEQUENCE, size);
return size;
    }

    public void init ()
    {
        certReqId = null;
        certTemplate = null;
        controls = null;
    }
}
