/*
 * Holds the two fields of the CertId SEQUENCE, an issuer GeneralName and a serial number INTEGER,
 * and converts them to and from BER/DER through the asn1j runtime. decode optionally consumes the
 * SEQUENCE header, clears both fields with init, then reads issuer and serialNumber in that order,
 * failing if either is absent. encode writes the same fields last-first, then the header, and
 * returns the total byte count. Both fields must be set before encode is called.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName;

/**
 * Класс, представляющий ASN.1 тип CertId.
 *
 * Определение ASN 1:
 *<pre>
 *    CertId ::= SEQUENCE {
 *        issuer     GeneralName,
 *        serialNumber  INTEGER
 *    }
 *</pre>
*
  */
public class CertId  extends Asn1Type {

    /**
     * Required; decode accepts it only when the next tag is context-specific [0] to [8].
     */
    public GeneralName  issuer = null;
    public Asn1BigInteger  serialNumber = null;

    public CertId() {
    }

    public CertId(
       final GeneralName  issuer,
       final Asn1BigInteger  serialNumber) {
        super();
        this.issuer = issuer;
        this.serialNumber = serialNumber;
    }



    /**
     * Декодировать это значение типа CertId
     *
     * @param p_decoder декодер
     * @param p_explicit если true - проверить тэг и длину ASN1
     * @param p_implicitLen длина содержимого, если тэг имплицитный.
     * @throws com.solnero.asn1j.runtime.Asn1Exception
     * @throws java.io.IOException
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
        // When p_explicit is false no SEQUENCE header is read, so the caller must supply the
        // content length.
        int           length = p_implicitLen;

        if (p_explicit)
        {
            length =        matchTag (p_decoder, Asn1Tag.SEQUENCE);
        }

        // Clearing first means a reused CertId never keeps a value from an earlier decode if this
        // one fails partway.
        init ();

        // анализируем содержимое SEQUENCE
        ContentBounds content =
                   new ContentBounds (p_decoder, length);
        IntHolder       contentLength = new IntHolder ();

        // issuer GeneralName

        if  (content.atEnd())
                throw new Asn1MissingRequiredException (p_decoder);

        // The tag is only peeked, not consumed, so GeneralName.decode still reads its own tag.
        Asn1Tag    tag = p_decoder.peekTag();

        // GeneralName - CHOICE с контекстными тэгами [0]..[8]
        if (! (
 tag.matches (0, (short) 128)
                || tag.matches (1, (short) 128)
                || tag.matches (2, (short) 128)
                || tag.matches (3, (short) 128)
                || tag.matches (4, (short) 128)
                || tag.matches (5, (short) 128)
                || tag.matches (6, (short) 128)
                || tag.matches (7, (short) 128)
                || tag.matches (8, (short) 128)) )
                throw new Asn1MissingRequiredException (p_decoder);

        issuer = new GeneralName  ();
        issuer.decode (p_decoder, true, contentLength.value);


        // serialNumber INTEGER
        if (!content.decodeNext(
                    (short) 0,
                    (short) 0,
                    2,
                    contentLength,
                    false))
            throw new Asn1MissingRequiredException (p_decoder);
        // Reached only when the next element is a universal primitive INTEGER (tag 2); otherwise
        // the missing-field exception is thrown.
        serialNumber = new Asn1BigInteger ();
        serialNumber.decode (p_decoder, true, contentLength.value);


        // Content left after serialNumber is tolerated unless it begins with another universal
        // INTEGER, which is reported as an ordering error.
        if (!content.atEnd())
        {
            tag =        p_decoder.peekTag();
            if (false
 || tag.matches (2, (short) 0)

)

            {
                throw new Asn1SeqOrderException ();
            }
        }

    }

    /**
     * Кодировать данное значение типа CertId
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

        // Fields go to the encoder in reverse order, matching its backward build, so issuer
        // precedes serialNumber in the output. Example: issuer of 10 bytes and serial 5 as 02 01
        // 05 give size 13; an explicit header 30 0D adds 2 for 15.
        size += serialNumber.encode (p_encoder, true);
        size += issuer.encode (p_encoder, true);

        if (p_explicit)
            size += p_encoder.writeTagAndLength(
                Asn1Tag.SEQUENCE, size);
return size;
    }

    /**
     * Sets both fields to null; decode calls this before reading anything.
     */
    public void init ()
    {
        issuer = null;
        serialNumber = null;
    }
}
