/*
 * Models a CHOICE of seven ASN.1 string kinds and converts the chosen one to and from its
 * encoding. decode reads the next tag, chooses the alternative by its universal tag number and
 * installs an empty string object with setElement. That object then decodes itself, and the result
 * must have a length from 0 to 32768. encode checks the same limit on the held value, encodes that
 * value alone and returns its size, throwing for an unknown choice ID. All methods share choiceID
 * and element, which only setElement assigns here.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

/**
* Класс, соответствующий ASN.1-типу '_generationQualifier_Type'.
*/
public class _generationQualifier_Type extends Asn1Choice
{
	/**
	* Константа, соответствующая элементу '_UTF8STRING' ASN.1-типа.
	*/
	public static final byte _UTF8STRING = 1;

	/**
	* Константа, соответствующая элементу '_NUMERICSTRING' ASN.1-типа.
	*/
	public static final byte _NUMERICSTRING = 2;

	/**
	* Константа, соответствующая элементу '_PRINTABLESTRING' ASN.1-типа.
	*/
	public static final byte _PRINTABLESTRING = 3;

	/**
	* Константа, соответствующая элементу '_TELETEXSTRING' ASN.1-типа.
	*/
	public static final byte _TELETEXSTRING = 4;

	/**
	* Константа, соответствующая элементу '_IA5STRING' ASN.1-типа.
	*/
	public static final byte _IA5STRING = 5;

	/**
	* Константа, соответствующая элементу '_UNIVERSALSTRING' ASN.1-типа.
	*/
	public static final byte _UNIVERSALSTRING = 6;

	/**
	* Константа, соответствующая элементу '_BMPSTRING' ASN.1-типа.
	*/
	public static final byte _BMPSTRING = 7;


	/**
	 * Sets the UTF8String alternative, ID 1, as the held value; decode would choose it for tag 12.
	 */
	public void set_utf8String (Asn1UTF8String _utf8String )
	{
		setElement (_UTF8STRING,  _utf8String);
	}

	public void set_numericString (Asn1NumericString _numericString )
	{
		setElement (_NUMERICSTRING,  _numericString);
	}

	public void set_printableString (Asn1PrintableString _printableString )
	{
		// Sets the PrintableString alternative, ID 3, which corresponds to tag 19.
		setElement (_PRINTABLESTRING,  _printableString);
	}

	public void set_teletexString (Asn1T61String _teletexString )
	{
		setElement (_TELETEXSTRING,  _teletexString);
	}

	public void set_ia5String (Asn1IA5String _ia5String )
	{
		// Sets the IA5String alternative, ID 5, which corresponds to tag 22.
		setElement (_IA5STRING,  _ia5String);
	}

	public void set_universalString (Asn1UniversalString _universalString )
	{
		setElement (_UNIVERSALSTRING,  _universalString);
	}

	public void set_bmpString (Asn1BMPString _bmpString )
	{
		// Sets the BMPString alternative, ID 7, which corresponds to tag 30.
		setElement (_BMPSTRING,  _bmpString);
	}

	/**
	* Конструктор по умолчанию
	*/
	public _generationQualifier_Type ()
	{
	}

	/**
	* Конструктор с указанием элемента
	*/
	public _generationQualifier_Type ( byte choiceID, Asn1Type element )
	{
		// Pass an ID from 1 to 7 together with an element of the matching type; encode casts by
		// choiceID, so a mismatch fails there.
		setElement (choiceID, element );
	}

/////////////////////////////////////////////////////////////////////////

    @Override
    public void decode ( TagDecoder tagDecoder, boolean implicit, int length ) throws Asn1Exception, IOException
    {
            // The tag and its length come first; elemLen is then handed to the selected element's
            // decode.
            Asn1Tag  tag = tagDecoder.peekTag();
            int elemLen = tagDecoder.readLength(tag);
            // 12 is the ASN.1 universal number of UTF8String. The later tests are 18
            // NumericString, 19 PrintableString, 20 TeletexString, 22 IA5String, 28
            // UniversalString and 30 BMPString. An unmatched tag raises
            // Asn1InvalidChoiceOptionException.
            if (tag.matches(12, ( short ) 0x00 ))
            {
                // The new string starts empty and gets its value from the decode call that
                // follows.
                setElement (_UTF8STRING, new Asn1UTF8String());
            }
            else if (tag.matches(18, ( short ) 0x00 ))
            {
                setElement (_NUMERICSTRING, new Asn1NumericString());
            }
            else if (tag.matches(19, ( short ) 0x00 ))
            {
                setElement (_PRINTABLESTRING, new Asn1PrintableString());
            }
            else if (tag.matches(20, ( short ) 0x00 ))
            {
                setElement (_TELETEXSTRING, new Asn1T61String());
            }
            else if (tag.matches(22, ( short ) 0x00 ))
            {
                setElement (_IA5STRING, new Asn1IA5String());
            }
            else if (tag.matches(28, ( short ) 0x00 ))
            {
                setElement (_UNIVERSALSTRING, new Asn1UniversalString());
            }
            else if (tag.matches(30, ( short ) 0x00 ))
            {
                setElement (_BMPSTRING, new Asn1BMPString());
            }
            else
                throw new Asn1InvalidChoiceOptionException( tagDecoder, tag );

            // Comes after the alternative is chosen and right before element.decode runs with
            // implicit true and elemLen.
            tagDecoder.resetToMark();
            element.decode (tagDecoder, true, elemLen );
            // Decoded lengths from 0 to 32768 inclusive are accepted; a length of 32769 throws
            // Asn1ConsVioException naming the field. No default branch is needed, because choiceID
            // was just set to a known ID.
            switch ( choiceID )
            {
                case _UTF8STRING:
                    Asn1UTF8String utf8String = ( Asn1UTF8String ) element;
                    if ( utf8String.getLength () < 0
                    || utf8String.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "utf8String.getLength()", utf8String.getLength () );
                break;

                case _NUMERICSTRING:
                    Asn1NumericString numericString = ( Asn1NumericString ) element;
                    if ( numericString.getLength () < 0
                    || numericString.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "numericString.getLength()", numericString.getLength () );
                break;

                case _PRINTABLESTRING:
                    Asn1PrintableString printableString = ( Asn1PrintableString ) element;
                    if ( printableString.getLength () < 0
                    || printableString.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "printableString.getLength()", printableString.getLength () );
                break;

                case _TELETEXSTRING:
                    Asn1T61String teletexString = ( Asn1T61String ) element;
                    if ( teletexString.getLength () < 0
                    || teletexString.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "teletexString.getLength()", teletexString.getLength () );
                break;

                case _IA5STRING:
                    Asn1IA5String ia5String = ( Asn1IA5String ) element;
                    if ( ia5String.getLength () < 0
                    || ia5String.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "ia5String.getLength()", ia5String.getLength () );
                break;

                case _UNIVERSALSTRING:
                    Asn1UniversalString universalString = ( Asn1UniversalString ) element;
                    // The limit here is tested on universalString.value.length, whereas encode uses
                    // getLength().
                    if ( universalString.value.length < 0
                    || universalString.value.length > 32768 )
                        throw new Asn1ConsVioException ( "universalString.getLength()", universalString.value.length );
                break;

                case _BMPSTRING:
                    Asn1BMPString bmpString = ( Asn1BMPString ) element;
                    if ( bmpString.getLength () < 0
                    || bmpString.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "bmpString.getLength()", bmpString.getLength () );
                break;
            }
    }

    /**
     * Writes just the held alternative; totLen is that string's encoded size, and no tag is added
     * for the choice.
     */
    @Override
    public int encode ( ReverseEncoder reverseEncoder, boolean implicit ) throws Asn1Exception
    {
            int totLen = 0;
            // getElement() must hold the type that goes with choiceID, otherwise the cast throws
            // ClassCastException.
            switch ( choiceID )
            {
                case _UTF8STRING:
                    Asn1UTF8String utf8String = ( Asn1UTF8String ) getElement ();
                    // The length is checked before encoding starts, so an over-long value, such as
                    // 50000 characters, throws before any of its bytes are written.
                    if ( utf8String.getLength () < 0
                    || utf8String.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "utf8String.getLength()", utf8String.getLength () );
                    totLen += utf8String.encode ( reverseEncoder, true );
                break;

                case _NUMERICSTRING:
                    Asn1NumericString numericString = ( Asn1NumericString ) getElement ();
                    if ( numericString.getLength () < 0
                    || numericString.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "numericString.getLength()", numericString.getLength () );
                    totLen += numericString.encode ( reverseEncoder, true );
                break;

                case _PRINTABLESTRING:
                    Asn1PrintableString printableString = ( Asn1PrintableString ) getElement ();
                    if ( printableString.getLength () < 0
                    || printableString.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "printableString.getLength()", printableString.getLength () );
                    totLen += printableString.encode ( reverseEncoder, true );
                break;

                case _TELETEXSTRING:
                    Asn1T61String teletexString = ( Asn1T61String ) getElement ();
                    if ( teletexString.getLength () < 0
                    || teletexString.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "teletexString.getLength()", teletexString.getLength () );
                    totLen += teletexString.encode ( reverseEncoder, true );
                break;

                case _IA5STRING:
                    Asn1IA5String ia5String = ( Asn1IA5String ) getElement ();
                    if ( ia5String.getLength () < 0
                    || ia5String.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "ia5String.getLength()", ia5String.getLength () );
                    totLen += ia5String.encode ( reverseEncoder, true );
                break;

                case _UNIVERSALSTRING:
                    Asn1UniversalString universalString = ( Asn1UniversalString ) getElement ();
                    if ( universalString.getLength () < 0
                    || universalString.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "universalString.getLength()", universalString.getLength () );
                    totLen += universalString.encode ( reverseEncoder, true );
                break;

                case _BMPSTRING:
                    Asn1BMPString bmpString = ( Asn1BMPString ) getElement ();
                    if ( bmpString.getLength () < 0
                    || bmpString.getLength () > 32768 )
                        throw new Asn1ConsVioException ( "bmpString.getLength()", bmpString.getLength () );
                    totLen += bmpString.encode ( reverseEncoder, true );
                break;

                // choiceID values other than 1 to 7 land here and throw
                // Asn1InvalidChoiceOptionException.
                default:
                    throw new Asn1InvalidChoiceOptionException ();
            }
            return totLen;
    }

    @Override
    public String getElemName()
    {
            // Returns the field name for the current choiceID, and UNDEFINED for any other value.
            switch ( choiceID )
            {
                case _UTF8STRING:
                    return "utf8String";

                case _NUMERICSTRING:
                    return "numericString";

                case _PRINTABLESTRING:
                    return "printableString";

                case _TELETEXSTRING:
                    return "teletexString";

                case _IA5STRING:
                    return "ia5String";

                case _UNIVERSALSTRING:
                    return "universalString";

                case _BMPSTRING:
                    return "bmpString";

                default:
                    return "UNDEFINED";
            }
    }

}
