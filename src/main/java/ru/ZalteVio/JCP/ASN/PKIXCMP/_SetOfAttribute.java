package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.util.LinkedList;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Attribute;

/**
 * SET OF Attribute. Unlike the SEQUENCE OF types in this package, encode writes the elements
 * sorted by their complete encodings, so the output order need not match the array order.
 */
public class _SetOfAttribute  extends Asn1Type {

    public Attribute  elements[] = null;

    public _SetOfAttribute() {
    }

    /**
     * Создать массив заданной длины.
     */
    public _SetOfAttribute(int p_length) {
        super();
        elements = new Attribute [p_length];
    }

    public _SetOfAttribute(Attribute  p_elements[]) {
        elements = p_elements;
    }

    /**
     * Декодировать это значение типа _SetOfAttribute
     *
     * @param p_decoder декодер
     * @param p_explicit если true - проверить тэг и длину ASN1
     * @param length длина содержимого, если тэг имплицитный.
     */
    @Override
    public void decode(TagDecoder p_decoder, boolean p_explicit, int length) throws Asn1Exception,
    java.io.IOException
    {
        Asn1Tag        tag;

        if (p_explicit)
        {
            length = matchTag(p_decoder, Asn1Tag.SET);
        }

        LinkedList elements1 = new LinkedList();

        // точка отсчета при подсчете длины
        int start = p_decoder.position;
        tag = new Asn1Tag();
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
                isEOC = (p_decoder.position - start >= length);
                 }
            if (isEOC)
             {
                break;
              }
            // декодируем элемент
            Attribute  element = new Attribute ();



            element.decode (p_decoder, true, 0);
            elements1.add(element);
           }
          // The array is rebuilt on every decode and replaces any array given to a constructor. An
          // empty set gives a zero-length array, not null.
          elements = new Attribute[elements1.size()];
    elements1.toArray(elements);

          return;
    }

    /**
     * Записать данное значение типа _SetOfAttribute в кодер
     *
     * @param p_encoder кодер
     * @param p_explicit если true - закодировать тэг и длину
     */
     @Override
     public int encode(ReverseEncoder p_encoder,boolean p_explicit ) throws Asn1Exception
        {
            int          size = 0;
            // Each element is first encoded on its own into this separate encoder, so its finished
            // bytes can be sorted before anything reaches p_encoder.
            ReverseEncoder enc3 = new ReverseEncoder();
            // кодируем элементы во временный буфер
            int      len = elements.length;
            // elements must be set before encoding, because the no-argument constructor leaves it
            // null.
            Asn1OctetString encodedElem[] = new Asn1OctetString[len];
            for (int i = len - 1; i >= 0; i--)
            {
                // size is only summed here. The second pass ignores its return values, so this is
                // the single length count.
                size +=elements[i].encode (enc3, true);
                encodedElem[i] = new Asn1OctetString(enc3.toByteArray());
                enc3.resetPosition();
         }
            // SET OF: элементы записываются в отсортированном порядке
            java.util.Arrays.sort(encodedElem);

                for (int i = elements.length - 1; i >= 0; i--) {
                    // Passing false writes only the stored bytes, which already carry each
                    // element's own tag and length; true would add another header around each one.
                    encodedElem[i].encode(p_encoder, false);
                }

            if (p_explicit)
            {
                size += p_encoder.writeTagAndLength(Asn1Tag.SET,
                        size);
            }
            return size;

     }
}
