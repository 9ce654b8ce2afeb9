package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.util.LinkedList;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AttributeTypeAndValue;

/**
 * Класс, представляющий ASN.1 тип CertReqMsg_regInfo.
 *
 * Определение ASN 1:
 *<pre>
 *    CertReqMsg_regInfo ::= SEQUENCE OF AttributeTypeAndValue
 *</pre>
*
 * @see AttributeTypeAndValue
  */
public class CertReqMsg_regInfo  extends Asn1Type {

    /**
     * Must hold at least one element. An empty array fails both decode and encode.
     */
    public AttributeTypeAndValue  elements[] = null;

    public CertReqMsg_regInfo() {
    }

    /**
     * Создать массив заданной длины.
     */
    public CertReqMsg_regInfo(int p_length) {
        super();
        elements = new AttributeTypeAndValue [p_length];
    }

    public CertReqMsg_regInfo(final AttributeTypeAndValue  p_elements[]) {
        elements = p_elements;
    }

    /**
     * Декодировать это значение типа CertReqMsg_regInfo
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
                // Bytes are counted from start, after the outer header, so length must cover
                // content only.
                isEOC = (p_decoder.position - start >= length);
               }
            if (isEOC)
             {
                break;
              }
            // декодируем элемент
            AttributeTypeAndValue element = new AttributeTypeAndValue();
            element.decode (p_decoder, true, 0);
            elements1.add(element);
           }
          elements = new AttributeTypeAndValue[elements1.size()];
    elements1.toArray(elements);
        // Checked after the whole content is read. On failure the decoder has moved past the
        // sequence, and elements is already the zero-length array.
        if(elements.length < 1)
        	throw new Asn1ConsVioException ("elements.length", elements.length);

            return;
    }

    /**
     * Записать данное значение типа CertReqMsg_regInfo в кодер
     *
     * @param p_encoder кодер
     * @param p_explicit если true - закодировать тэг и длину
     */
    @Override
    public int encode(
            ReverseEncoder p_encoder,
            boolean p_explicit)
            throws
            Asn1Exception {
        int size = 0;

        // Checked before anything is written, so a rejected value leaves p_encoder untouched.
        if (elements.length < 1) {
             throw new Asn1ConsVioException("elements.length", elements.length);
        	}     
        // Last-to-first order, as in every encode in this package.
        for (int i = elements.length - 1; i >= 0; i--)
		{  
	            size += elements[i].encode(p_encoder, true);
	     
		}
        if (p_explicit) {
                size += p_encoder.writeTagAndLength(
                                Asn1Tag.SEQUENCE, size);
           }
      return size;
    }
}
