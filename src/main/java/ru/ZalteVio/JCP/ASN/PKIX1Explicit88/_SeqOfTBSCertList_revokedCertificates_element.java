/*
 * Stores a list of TBSCertList_revokedCertificates_element values and maps it to and from an ASN.1
 * SEQUENCE OF. decode first optionally matches the SEQUENCE tag to learn the content length. It
 * then decodes elements in a loop that ends when that length is consumed or, in indefinite-length
 * mode, when an end-of-contents tag is matched. The list it builds becomes a new elements array.
 * encode writes the elements from the last index down to 0, then the SEQUENCE header if implic is
 * true, and returns the byte total. The public elements field links the two directions.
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
 * Последовательность TBSCertList_revokedCertificates_element
 * 
 * -----------------------------------------------------------------------------------------
 * 
 * SEQUENCE OF TBSCertList_revokedCertificates_element
 * 
 */
public class _SeqOfTBSCertList_revokedCertificates_element extends Asn1Type
{
	
	/**
	 * Установки по умолчанию
	 */
	public _SeqOfTBSCertList_revokedCertificates_element()
	{
		super ();
		
		// Null until decode or a caller provides an array; encode dereferences it, so it must be
		// set first.
		elements = null;
	}

    /**
     * @param xElements - Список объектов TBSCertList_revokedCertificates_element
     */
    public _SeqOfTBSCertList_revokedCertificates_element (TBSCertList_revokedCertificates_element [] xElements)
    {
        super ();

        // The caller's array is assigned as is, so the object and the caller share it.
        elements = xElements;
    }
    
    /**
     * @param xSize - Количество элементов
     */
    public _SeqOfTBSCertList_revokedCertificates_element (int xSize)
    {
        super ();

        // Slots start null; each must hold an element before encode is called.
        elements = new TBSCertList_revokedCertificates_element [xSize];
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
	        // When implic is true the SEQUENCE tag is matched, and the length it returns overrides
	        // explLen.
	        len = matchTag( pTagDecoder, Asn1Tag.SEQUENCE );
        }

        LinkedList
        l = new LinkedList ();
        // Progress is measured from here: with startPos 10 and len 40, the loop ends after the
        // element that brings position to 50 or beyond.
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
            // With a known length, the loop ends once pTagDecoder.position has moved len or more past
            // startPos; len 0 gives no elements.
            final_loop =
            (pTagDecoder.position - startPos >= len );
        }
		while ( ! final_loop)
		{
                TBSCertList_revokedCertificates_element
                _ess = new TBSCertList_revokedCertificates_element ();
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

		// Sized to the decoded count; the old contents of elements are dropped, and an empty
		// sequence gives a zero-length array.
		elements = new TBSCertList_revokedCertificates_element [l.size ()];
		l.toArray ( elements );
	}

	/*
	 * Кодирование в поток.
	 */
	@Override
	public int encode ( ReverseEncoder pReverseEncoder, boolean implic ) throws Asn1Exception
	{
		int totLen = 0;
		
		// Elements are fed from last to first and the header after them, opposite to their order
		// in the encoding; four elements of 9 bytes give totLen 36 before the header.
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
    public TBSCertList_revokedCertificates_element [] elements;
}
