package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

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
     * pop and regInfo stay null, so encode omits both.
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
        a_2    p_decoder,
        boolean        p_explicit,
        int           p_implicitLen)
        throws
            Asn1Exception,
            java.io.IOException
    {
        int           length = p_implicitLen;

        if (p_explicit)
        {
            length =        matchTag (p_decoder, Asn1Tag.A);
        }

        // All three fields are cleared, so optional fields absent from this input stay null and do
        // not keep earlier values.
        init ();

        // анализируем содержимое SEQUENCE
        b_2 content =
                   new b_2 (p_decoder, length);
        z_2       contentLength = new z_2 ();

        // certReq CertRequest
        if (!content.b (
                    (short) 0,
                    (short) 32,
                    16,
                    contentLength,
                    false))
            throw new Asn1MissingRequiredException (p_decoder);
        // Reached only when the next tag is a constructed SEQUENCE (flag 32, number 16). Otherwise
        // the message is rejected as missing certReq.
        certReq = new CertRequest ();
        certReq.decode (p_decoder, true, contentLength.a);

        // pop ProofOfPossession OPTIONAL
        if (!content.a ())
        {
            // pop is decoded only for context tags [0]..[3]. Otherwise it stays null and the same
            // tag is offered to regInfo.
            Asn1Tag tag =  p_decoder.a0 ();

            // ProofOfPossession - CHOICE с контекстными тэгами [0]..[3]
            if ( (
                tag.a (0, (short) 128)
                || tag.a (1, (short) 128)
                || tag.a (2, (short) 128)
                || tag.a (3, (short) 128)
                 ) )
            {

                pop = new ProofOfPossession ();
                pop.decode (p_decoder, true, contentLength.a);
            }
        }

        // regInfo  CertReqMsg-regInfo
        //                        OPTIONAL
        if (content.b (
                    (short) 0,
                    (short) 32,
                    16,
                    contentLength,
                    false))
        {
            // regInfo carries the same SEQUENCE tag as certReq, so it is told apart only by coming
            // after certReq and pop.
            regInfo = new CertReqMsg_regInfo ();
            regInfo.decode (p_decoder, true, contentLength.a);
        }

        // A further SEQUENCE after regInfo fails as out of order. Other trailing tags are not
        // rejected here.
        if (!content.a ())
        {
          Asn1Tag tag =  p_decoder.a0 ();
            if (false
 || tag.a (16, (short) 0)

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
        c_2    p_encoder,
        boolean        p_explicit )
        throws
            Asn1Exception
    {
        int           size = 0;

        // Fields go to the encoder in reverse order: regInfo, then pop, then certReq. Null
        // optional fields are omitted, and certReq must be non-null.
        if ((regInfo != null)) {

            size += regInfo.encode (p_encoder, true);
        }
        if ((pop != null)) {
            size += pop.encode (p_encoder, true);
        }

        size += certReq.encode (p_encoder, true);

        // size is the content-only length when the header is written.
        if (p_explicit)
            size += p_encoder.U (
                Asn1Tag.A, size);


return size;
    }

    public void init ()
    {
        certReq = null;
        pop = null;
        regInfo = null;
    }
}
