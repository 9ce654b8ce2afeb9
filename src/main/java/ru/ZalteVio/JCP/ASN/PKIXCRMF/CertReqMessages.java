package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.util.LinkedList;

/**
 * Класс, представляющий ASN.1 тип CertReqMessages.
 *
 * Определение ASN 1:
 *<pre>
 *    CertReqMessages ::= SEQUENCE OF CertReqMsg
 *</pre>
*
 * @see CertReqMsg
  */
public class CertReqMessages  extends Asn1Type {

    /**
     * Must hold at least one element. Decode and encode both reject an empty array with
     * Asn1ConsVioException.
     */
    public CertReqMsg  elements[] = null;

    public CertReqMessages() {
    }

    /**
     * Создать массив заданной длины.
     */
    public CertReqMessages(int p_length) {
        super();
        elements = new CertReqMsg [p_length];
    }

    public CertReqMessages(final CertReqMsg  p_elements[]) {
        elements = p_elements;
    }

    /**
     * Декодировать это значение типа CertReqMessages
     *
     * @param p_decoder декодер
     * @param p_explicit если true - проверить тэг и длину ASN1
     * @param length длина содержимого, если тэг имплицитный.
     */
    @Override
    public void decode(TagDecoder p_decoder, boolean p_explicit, int length) throws Asn1Exception,
    java.io.IOException
    {
        if (p_explicit)
        {
            length = matchTag(p_decoder, Asn1Tag.SEQUENCE);
        }

        LinkedList elements1 = new LinkedList();

        // точка отсчета при подсчете длины
        int start = p_decoder.position;
        Asn1Tag tag = new Asn1Tag();
        boolean isEOC = true;


        // читаем, пока не встретим строго указанную длину или признак конца
         // (для длины 'неопределено')
        for (;;)
        {
            // -9999 - неопределённая длина
            if(length == INDEFINITE_LENGTH)
            {
            	isEOC = p_decoder.matchTag((short) 0, (short) 0, 0, null, null);
                 if(isEOC) { // маркер конца содержимого
                    p_decoder.resetToMark();
                }
            }
            else
            {
                // Bytes are counted from start, the position after the outer header, so length is
                // the content length only.
                isEOC = (p_decoder.position - start >= length);
                 }
            if (isEOC)
             {
                break;
              }
            // декодируем элемент
            CertReqMsg element = new CertReqMsg();
            element.decode (p_decoder, true, 0);
            elements1.add(element);
           }
          elements = new CertReqMsg[elements1.size()];
    elements1.toArray(elements);

          // Checked only after all content is read. On failure the decoder has already passed the
          // empty sequence, and elements is a zero-length array.
          if (elements.length < 1) throw new Asn1ConsVioException ("elements.length", elements.length);

            return;
    }

	@Override
	public int encode(ReverseEncoder p_encoder, boolean p_explicit) throws Asn1Exception 
	{int          size = 0;
    // Checked before anything is written, so a rejected value leaves p_encoder untouched.
    if (elements.length < 1)
        {
            throw new Asn1ConsVioException ("elements.length", elements.length);
        }
        // кодируем с тэгом

            for (int i = elements.length - 1; i >= 0; i--) {
                // Written last to first, matching the reversed order used by every encode here.
                size += elements[i].encode (p_encoder, true);
            }


    if (p_explicit)
    {
        size += p_encoder.writeTagAndLength(Asn1Tag.SEQUENCE,
size);
    }
    return size;		
	}
}
