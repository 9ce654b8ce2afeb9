/*
 * Holds a list of ESSCertIDv2 values and converts it to and from an ASN.1 SEQUENCE OF. decode
 * reads one element after another until the content length is used up or, when the length is
 * indefinite, an end-of-contents tag is matched. It then replaces elements with a new array.
 * encode walks elements from last to first, adds the SEQUENCE header after them and returns the
 * total byte count. The public elements array is the only state the two methods share.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

/*
 * Последовательность из ESSCertIDv2
 * 
 * -----------------------------------------------------------------------------------------
 * 
 * SEQUENCE OF ESSCertIDv2
 * 
 */
public class _SeqOfESSCertIDv2 extends Asn1Type
{
	
	/**
	 * Установки по умолчанию
	 */
	public _SeqOfESSCertIDv2()
	{
		super ();
		
		// Stays null until decode runs or a caller assigns an array; encode needs a non-null
		// array.
		elements = null;
	}

    /**
     * @param xSeqOfESSCertIDv2 - Список объектов ESSCertIDv2
     */
    public _SeqOfESSCertIDv2 (ESSCertIDv2 [] xSeqOfESSCertIDv2)
    {
        super ();

        // The caller's array is assigned directly, so later changes to it are seen by this object.
        elements = xSeqOfESSCertIDv2;
    }
    
    /**
     * @param xSize - Количество элементов
     */
    public _SeqOfESSCertIDv2 (int xSize)
    {
        super ();

        // Every slot starts null and must be filled before encode, which calls encode on each
        // slot.
        elements = new ESSCertIDv2 [xSize];
    }

	/*
	 * Раскодирование из потока.
	 */
	@Override
	public void decode (TagDecoder pTagDecoder, boolean implic, int explLen ) throws Asn1Exception, IOException
	{
		int len = explLen;
		
		//Явный тег?
        if (implic )
        {
	        // With implic true the SEQUENCE tag must match here, and the length it yields replaces
	        // explLen.
	        len = matchTag( pTagDecoder, Asn1Tag.SEQUENCE );
        }

        LinkedList
        l = new LinkedList ();
        // With len 20 and startPos 100, the loop stops after the element that moves position to
        // 120 or beyond.
        int
        startPos = pTagDecoder.position;
        new Asn1Tag ();
        boolean
        final_loop = false;
        //Режим BER?
        if (len == INDEFINITE_LENGTH )
        {
            //Проверяем маркер конца содержимого
            final_loop =
            pTagDecoder.matchTag(( short ) 0, ( short ) 0, 0, null, null);

            if (final_loop )
            {
                pTagDecoder.resetToMark();
            }
        }
        else
        {
            // With a known length, the loop ends once pTagDecoder.position is len or more past startPos.
            // A len of 0 yields no elements.
            final_loop =
            (pTagDecoder.position - startPos >= len );
        }
		while ( ! final_loop)
		{
                ESSCertIDv2
                _ess = new ESSCertIDv2 ();
                _ess.decode ( pTagDecoder, true, 0 );
                l.add ( _ess );
                if (len == INDEFINITE_LENGTH )
                {
                    /* Режим BER */
                    if (pTagDecoder.matchTag(( short ) 0x00, ( short ) 0x00, 0, null, null))
                    {
                        pTagDecoder.resetToMark();
                        final_loop = true;
                    }
                }
                else
                {
                    final_loop =
                    (pTagDecoder.position - startPos >= len );
                }
            }

		// The array is sized to the number of elements decoded, so an empty SEQUENCE leaves a
		// zero-length array, not null.
		elements = new ESSCertIDv2 [l.size ()];
		l.toArray ( elements );
	}

	/*
	 * Кодирование в поток.
	 */
	@Override
	public int encode ( ReverseEncoder pReverseEncoder, boolean implic ) throws Asn1Exception
	{
		int totLen = 0;
		
		// Elements are fed last to first and the header after them, the reverse of their order in
		// the encoding; for elements of 10 and 12 bytes, totLen is 22 before the header.
		for ( int i = elements.length - 1; i >= 0; i-- )
		{
				totLen += ( elements [i] ).encode ( pReverseEncoder, true );
		}
		
		//Явный тег?
        if (implic )
        {
        	totLen += pReverseEncoder.writeTagAndLength( Asn1Tag.SEQUENCE, totLen );
        }
		
		return totLen;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	
	//Элементы последовательности.
    public ESSCertIDv2 [] elements;
}
