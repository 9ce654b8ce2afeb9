package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.util.LinkedList;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;

/**
 * Класс, представляющий ASN.1 тип _itSignKeyPairTypes_Type.
 *
 * Определение ASN 1:
 *<pre>
 *    _itSignKeyPairTypes_Type ::= SEQUENCE OF AlgorithmIdentifier
 *</pre>
*
 * @see AlgorithmIdentifier
  */
public class _itSignKeyPairTypes_Type  extends Asn1Type {

    /**
     * Null until set or decoded, and encode needs it non-null. Empty arrays pass both decode and
     * encode, because no size check is made.
     */
    public AlgorithmIdentifier  elements[] = null;

    public _itSignKeyPairTypes_Type() {
    }

    public _itSignKeyPairTypes_Type(int length) {
        super();
        elements = new AlgorithmIdentifier [length];
    }

    public _itSignKeyPairTypes_Type(AlgorithmIdentifier  p_elements[]) {
        elements = p_elements;
    }

    /**
     *
     * @param p_decoder декодер
     * @param p_explicit если true - проверить тэг и длину ASN1
     * @param length длина содержимого, если тэг имплицитный
     * @throws com.solnero.asn1j.runtime.Asn1Exception
     * @throws java.io.IOException
     */
    @Override
    public void decode(TagDecoder p_decoder, boolean p_explicit, int length) throws Asn1Exception,
  java.io.IOException
  {
      Asn1Tag        tag;

      if (p_explicit)
      {
          length = matchTag(p_decoder, Asn1Tag.SEQUENCE);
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
              // start is the position after the outer header, so length must count content bytes
              // only.
              isEOC = (p_decoder.position - start >= length);
               }
          if (isEOC)
           {
              break;
            }
          // декодируем элемент
          AlgorithmIdentifier element = new AlgorithmIdentifier();
          // The element's length comes from its own tag and length, not from the 0 argument.
          element.decode (p_decoder, true, 0);
          elements1.add(element);
         }
        elements = new AlgorithmIdentifier[elements1.size()];
  elements1.toArray(elements);

        return;
  }

    /**
     *
     * @param p_encoder кодер
     * @param p_explicit если true - закодировать тэг и длину
     * @throws com.solnero.asn1j.runtime.Asn1Exception
     */
    @Override
    public int encode(ReverseEncoder p_encoder,boolean p_explicit ) throws Asn1Exception
        {
            int          size = 0;
            
                // Elements go to the encoder from last to first, the same reversed order used by
                // every encode here. Changing it changes the element order written.
                for (int i = elements.length - 1; i >= 0; i--) 
                {
					size += elements[i].encode(p_encoder, true);
                }
            
            // size is still the content-only length when the header is written, and the header
            // bytes are then added to the returned total.
            if (p_explicit)
            {
                size += p_encoder.writeTagAndLength(Asn1Tag.SEQUENCE,
 size);
            }
            return size;

     }
}
