/*
 * Models a certificate request message SEQUENCE of a required CertRequest followed by an optional
 * ProofOfPossession and an optional regInfo list. decode optionally reads the SEQUENCE header,
 * clears all three fields, decodes certReq, then takes pop only when a context-specific [0] to [3]
 * tag comes next, and regInfo only when a universal constructed SEQUENCE follows. Absent optional
 * fields stay null. encode skips null optional fields and writes regInfo, pop and certReq in
 * reverse order before the outer header.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

/**
 * Класс, представляющий ASN.1 тип CertReqMsg.
 *
 * Определение ASN 1:
 *<pre>
 *    CertReqMsg ::= SEQUENCE {
 *        certReq           CertRequest,
 *        pop               ProofOfPossession OPTIONAL,
 *        regInfo           CertReqMsg-regInfo OPTIONAL
 *    }
 *</pre>
*
 * @see CertRequest
 * @see ProofOfPossession
 * @see CertReqMsg_regInfo
  */
public class CertReqMsg  extends Asn1Type {

    public CertRequest  certReq = null;
    /**
     * Null means no proof of possession is encoded; it is also left null after decode when none
     * was present.
     */
    public ProofOfPossession  pop = null;
    public CertReqMsg_regInfo  regInfo = null;

    public CertReqMsg() {
    }

    public CertReqMsg(
       final CertRequest  certReq,
       final ProofOfPossession  pop,
       final CertReqMsg_regInfo  regInfo) {
        super();
        this.certReq = certReq;
        this.pop = pop;
        this.regInfo = regInfo;
    }

    /**
     * Leaves pop and regInfo null, so encode emits only certReq inside the SEQUENCE.
     */
    public CertReqMsg(
       final CertRequest  certReq) {
        super();
        this.certReq = certReq;
    }

    /**
     * Декодировать это значение типа CertReqMsg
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

        if (p_explicit)
        {
            length =        matchTag (p_decoder, Asn1Tag.SEQUENCE);
        }

        // Nulling the fields first is what makes absent optional elements read as null after
        // decode.
        init ();

        // анализируем содержимое SEQUENCE
        ContentBounds content =
                   new ContentBounds (p_decoder, length);
        IntHolder       contentLength = new IntHolder ();

        // certReq CertRequest
        if (!content.decodeNext(
                    (short) 0,
                    (short) 32,
                    16,
                    contentLength,
                    false))
            throw new Asn1MissingRequiredException (p_decoder);
        // Reached only if the first element was a universal constructed SEQUENCE (tag 16 with
        // constructed form 32); otherwise Asn1MissingRequiredException is thrown.
        certReq = new CertRequest ();
        certReq.decode (p_decoder, true, contentLength.value);

        // pop ProofOfPossession OPTIONAL
        if (!content.atEnd())
        {
            // Peeked without consuming, so when the tag is not [0] to [3] the same element stays
            // available for the regInfo check below.
            Asn1Tag tag =  p_decoder.peekTag();

            // ProofOfPossession - CHOICE с контекстными тэгами [0]..[3]
            if ( (
                tag.matches (0, (short) 128)
                || tag.matches (1, (short) 128)
                || tag.matches (2, (short) 128)
                || tag.matches (3, (short) 128)
                 ) )
            {

                pop = new ProofOfPossession ();
                pop.decode (p_decoder, true, contentLength.value);
            }
        }

        // regInfo  CertReqMsg-regInfo
        //                        OPTIONAL
        if (content.decodeNext(
                    (short) 0,
                    (short) 32,
                    16,
                    contentLength,
                    false))
        {
            // regInfo is recognised only by being a universal constructed SEQUENCE; pop uses
            // context-specific tags, so the two cannot be confused.
            regInfo = new CertReqMsg_regInfo ();
            regInfo.decode (p_decoder, true, contentLength.value);
        }

        // Only a leftover universal SEQUENCE is treated as a field out of order; other trailing
        // content is not examined.
        if (!content.atEnd())
        {
          Asn1Tag tag =  p_decoder.peekTag();
            if (false
 || tag.matches (16, (short) 0)

)

            {
                throw new Asn1SeqOrderException ();
            }
        }

    }

    /**
     * Кодировать данное значение типа CertReqMsg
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

        // Optional fields are handed to the encoder first so they land after certReq in the
        // backward-built output. Example: certReq of 40 bytes, pop of 12 and no regInfo give size
        // 52, and an explicit header 30 34 brings it to 54.
        if ((regInfo != null)) {

            size += regInfo.encode (p_encoder, true);
        }
        if ((pop != null)) {
            size += pop.encode (p_encoder, true);
        }

        // certReq is required; if it is null this line throws NullPointerException.
        size += certReq.encode (p_encoder, true);

        if (p_explicit)
            size += p_encoder.writeTagAndLength(
                Asn1Tag.SEQUENCE, size);


return size;
    }

    /**
     * Called at the start of decode so values from a previous use never leak into the result.
     */
    public void init ()
    {
        certReq = null;
        pop = null;
        regInfo = null;
    }
}
