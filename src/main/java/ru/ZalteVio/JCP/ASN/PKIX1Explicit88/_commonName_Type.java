/*
 * Represents a choice among seven ASN.1 string types and reads or writes whichever one is held.
 * decode looks at the next tag and picks the alternative whose universal tag number matches. It
 * stores a new, empty string object through setElement, and that object then decodes itself. A
 * decoded length outside 0 to 32768 is rejected. encode applies the same bound to the held value,
 * encodes it and returns its byte count, throwing for an unknown choice ID. choiceID and element,
 * set through setElement, are the state that the setters, constructors, decode, encode and
 * getElemName share.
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
* Класс, соответствующий ASN.1-типу '_commonName_Type'.
*/
public class _commonName_Type extends Asn1Choice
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
	 * Makes UTF8String, ID 1, the current alternative with this value; encode later checks its
	 * length against 32768.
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
		// Selects the PrintableString alternative, ID 3, which is matched by tag 19 on decode.
		setElement (_PRINTABLESTRING,  _printableString);
	}

	public void set_teletexString (Asn1T61String _teletexString )
	{
		setElement (_TELETEXSTRING,  _teletexString);
	}

	public void set_ia5String (Asn1IA5String _ia5String )
	{
		// Selects the IA5String alternative, ID 5, which is read from tag 22.
		setElement (_IA5STRING,  _ia5String);
	}

	public void set_universalString (Asn1UniversalString _universalString )
	{
		setElement (_UNIVERSALSTRING,  _universalString);
	}

	public void set_bmpString (Asn1BMPString _bmpString )
	{
		// Selects the BMPString alternative, ID 7, which is read from tag 30.
		setElement (_BMPSTRING,  _bmpString);
	}

	/**
	* Конструктор по умолчанию
	*/
	public _commonName_Type ()
	{
	}

	/**
	* Конструктор с указанием элемента
	*/
	public _commonName_Type ( byte choiceID, Asn1Type element )
	{
		// choiceID should be one of the IDs 1 to 7, and element should be of the matching string
		// type, because encode casts getElement() according to choiceID.
		setElement (choiceID, element );
	}

/////////////////////////////////////////////////////////////////////////

    @Override
    public void decode ( TagDecoder tagDecoder, boolean implicit, int length ) throws Asn1Exception, IOException
    {
            // The tag and its length are read first, and elemLen is later passed to the chosen
            // element's own decode.
            Asn1Tag  tag = tagDecoder.peekTag();
            int elemLen = tagDecoder.readLength(tag);
            // 12 is the ASN.1 universal tag number of UTF8String. The branches below use 18, 19,
            // 20, 22, 28 and 30 for NumericString, PrintableString, TeletexString, IA5String,
            // UniversalString and BMPString. Any other tag throws Asn1InvalidChoiceOptionException
            // before anything else is read.
            if (tag.matches(12, ( short ) 0x00 ))
            {
                // An empty string object becomes the element here, and the decode call below fills
                // in its value.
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

            // Runs after an alternative has been chosen and before element.decode reads the string
            // with implicit true and elemLen.
            tagDecoder.resetToMark();
            element.decode (tagDecoder, true, elemLen );
            // Each decoded length must lie in 0 to 32768 inclusive: 32768 passes, and 32769 throws
            // Asn1ConsVioException carrying the field name and the value. There is no default
            // branch, because choiceID was just set to one of the seven IDs.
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
                    // This branch tests universalString.value.length, while encode tests getLength().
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
     * Encodes only the held alternative; the result is that element's own encoded size, with no
     * extra header for the choice.
     */
    @Override
    public int encode ( ReverseEncoder reverseEncoder, boolean implicit ) throws Asn1Exception
    {
            int totLen = 0;
            // The value from getElement() must be the type that goes with choiceID, or the cast
            // throws ClassCastException.
            switch ( choiceID )
            {
                case _UTF8STRING:
                    Asn1UTF8String utf8String = ( Asn1UTF8String ) getElement ();
                    // The bound is checked before anything is written, so a 40000-character value
                    // throws before any of its bytes reach the encoder.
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

                // Any choiceID outside 1 to 7 ends here with Asn1InvalidChoiceOptionException.
                default:
                    throw new Asn1InvalidChoiceOptionException ();
            }
            return totLen;
    }

    @Override
    public String getElemName()
    {
            // Maps choiceID to the alternative's field name; any other value returns UNDEFINED.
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
