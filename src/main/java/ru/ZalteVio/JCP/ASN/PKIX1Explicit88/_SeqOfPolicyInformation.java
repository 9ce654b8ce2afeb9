/*
 * Keeps a list of PolicyInformation values and encodes or decodes it as an ASN.1 SEQUENCE OF. On
 * decode, the outer SEQUENCE tag is optionally matched, and elements are read until the length is
 * consumed or an end-of-contents tag appears. They are collected in a list and finally copied into
 * a new elements array. On encode, elements are written from the last one back to the first, and
 * then the SEQUENCE tag and length are written when implic is set. The sum of all bytes is
 * returned. The public elements field is the state shared by decode and encode.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.PolicyInformation;

/*
 * Последовательность PolicyInformation
 * 
 * -----------------------------------------------------------------------------------------
 * 
 * SEQUENCE OF PolicyInformation
 * 
 */
public class _SeqOfPolicyInformation extends Asn1Type
{
	
	/**
	 * Установки по умолчанию
	 */
	public _SeqOfPolicyInformation()
	{
		super ();
		
		// Left null until decode or a caller supplies an array; encode requires it non-null.
		elements = null;
	}

    /**
     * @param xSeqOfPolicyInformation - Список объектов PolicyInformation
     */
    public _SeqOfPolicyInformation (PolicyInformation [] xSeqOfPolicyInformation)
    {
        super ();

        // The given array is kept by reference, so edits to it affect what encode writes.
        elements = xSeqOfPolicyInformation;
    }
    
    /**
     * @param xSize - Количество элементов
     */
    public _SeqOfPolicyInformation (int xSize)
    {
        super ();

        // Creates xSize null slots that must all be filled before encode runs.
        elements = new PolicyInformation [xSize];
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
	        // Only when implic is true is the SEQUENCE tag matched, and the length it returns
	        // replaces explLen.
	        len = matchTag( pTagDecoder, Asn1Tag.SEQUENCE );
        }

        LinkedList
        l = new LinkedList ();
        // Marks where content starts for the definite-length check: with startPos 0 and len 45,
        // the loop exits when position is 45 or more.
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
            // With a known length, the loop stops once pTagDecoder.position is len or more past startPos;
            // len 0 decodes nothing.
            final_loop =
            (pTagDecoder.position - startPos >= len );
        }
		while ( ! final_loop)
		{
                PolicyInformation
                _ess = new PolicyInformation ();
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

		// The new array matches the decoded count exactly, so an empty input leaves a zero-length
		// array.
		elements = new PolicyInformation [l.size ()];
		l.toArray ( elements );
	}

	/*
	 * Кодирование в поток.
	 */
	@Override
	public int encode ( ReverseEncoder pReverseEncoder, boolean implic ) throws Asn1Exception
	{
		int totLen = 0;
		
		// Reverse order matches a reverse encoder, with the header written last; two elements of
		// 15 and 20 bytes bring totLen to 35 before the header.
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
    public PolicyInformation [] elements;
}
