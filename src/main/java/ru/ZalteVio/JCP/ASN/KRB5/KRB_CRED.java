/*
 * Reads and writes the Kerberos credential message as an ASN.1 type through the asn1j runtime.
 * decode reads a BER stream in field order and requires all four context-tagged fields. encode
 * builds the same structure backwards through a ReverseEncoder, so all four public fields must be
 * set first.
 */
package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class KRB_CRED extends Asn1Type {

    /**
     * Class 64 is APPLICATION and 32 marks a constructed encoding, giving the outer [APPLICATION
     * 22] tag around the SEQUENCE.
     */
    public final static Asn1Tag TAG =
	new Asn1Tag(22, (short)64, (short)32);

    public Asn1Integer pvno;

    public Asn1Integer msg_type;

    public _SeqOfTicket tickets;

    public EncryptedData enc_part;

    /**
     * 
     *  ::= [APPLICATION 22] SEQUENCE {
     *         pvno [0] INTEGER,
     *         msg_type [1] INTEGER,
     *         tickets [2] SEQUENCE OF Ticket,
     *         enc_part [3] EncryptedData }
     */
    public KRB_CRED() {
    }



    @Override
    public void decode(TagDecoder dec, boolean explicit, int len)
	throws Asn1Exception, IOException
    {
	// Without explicit, the application tag is not read here and decoding starts at the SEQUENCE
	// header.
	if (explicit)
	    matchTag(dec, TAG);

	// Get the indefinite or definite length
	int llen = matchTag(dec, Asn1Tag.SEQUENCE);
	// Clearing the fields first keeps values from an earlier decode on this object from surviving
	// into this one.
	init();
	ContentBounds cb = new ContentBounds (dec, llen);
	IntHolder bytesDecoded_h = new IntHolder ();

	// Each field must come as a constructed context-specific tag (class 128) numbered 0 to 3 in
	// order. decodeNext stores the content length in bytesDecoded_h, and a false result means a
	// required field is absent.
	if (!cb.decodeNext((short)128,
			      (short)32,
			      0,
			      bytesDecoded_h,
			      true)) {
            throw new Asn1MissingRequiredException (dec);
        }
	pvno = new Asn1Integer ();    
	pvno.decode (dec, true, bytesDecoded_h.value);

	if (!cb.decodeNext((short)128,
			      (short)32,
			      1,
			      bytesDecoded_h,
			      true)) {
            throw new Asn1MissingRequiredException (dec);
        }
	msg_type = new Asn1Integer ();    
	msg_type.decode (dec, true, bytesDecoded_h.value);

	if (!cb.decodeNext((short)128,
			      (short)32,
			      2,
			      bytesDecoded_h,
			      true)) {
            throw new Asn1MissingRequiredException (dec);
        }
	tickets = new _SeqOfTicket ();    
	tickets.decode (dec, true, bytesDecoded_h.value);

	if (!cb.decodeNext((short)128,
			      (short)32,
			      3,
			      bytesDecoded_h,
			      true)) {
            throw new Asn1MissingRequiredException (dec);
        }
	enc_part = new EncryptedData ();    
	enc_part.decode (dec, true, bytesDecoded_h.value);

	// Trailing content is an error only when it carries one of the tags 0 to 3, which means a
	// repeated or out-of-order field; any other tag is left unread.
	if (!cb.atEnd()) {
            Asn1Tag tag;

            tag = dec.peekTag();

	    if ((tag.matches(0, (short)128)) ||
		(tag.matches(1, (short)128)) ||
		(tag.matches(2, (short)128)) ||
		(tag.matches(3, (short)128))) {
                throw new Asn1SeqOrderException ();
            }
	}
    }

    @Override
    public int encode(ReverseEncoder enc, boolean explicit)
	throws Asn1Exception
    {
	// The reverse encoder writes from the buffer's end, so the fields go enc_part first and pvno
	// last. The total counts content plus each header: a three-byte INTEGER under [0] with a
	// short-form length adds 3 + 2 = 5.
	int bytesEncoded_h = enc_part.encode (enc, true);
	int bytesEncoded = bytesEncoded_h;
	bytesEncoded += enc.writeTaggedLength((short)32,
						  3, bytesEncoded_h);

	bytesEncoded_h = tickets.encode (enc, true);
	bytesEncoded += bytesEncoded_h;
	bytesEncoded += enc.writeTaggedLength((short)32,
						  2, bytesEncoded_h);

	bytesEncoded_h = msg_type.encode (enc, true);
	bytesEncoded += bytesEncoded_h;
	bytesEncoded += enc.writeTaggedLength((short)32,
						  1, bytesEncoded_h);

	bytesEncoded_h = pvno.encode (enc, true);
	bytesEncoded += bytesEncoded_h;
	bytesEncoded += enc.writeTaggedLength((short)32,
						  0, bytesEncoded_h);

	// Add length of encoded data
	bytesEncoded += enc.writeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);

	// With explicit set, the application tag wraps the SEQUENCE, and the returned count includes
	// that header too.
	if (explicit) {
	    bytesEncoded += enc.writeTagAndLength(TAG, bytesEncoded);
	}

	return bytesEncoded;
    }

    public void init()
    {
	pvno = null;
	msg_type = null;
	tickets = null;
	enc_part = null;
    }
    public KRB_CRED(Asn1Integer val_pvno,
	Asn1Integer val_msg_type,
	_SeqOfTicket val_tickets,
	EncryptedData val_enc_part) {

	pvno = val_pvno;
	msg_type = val_msg_type;
	tickets = val_tickets;
	enc_part = val_enc_part;

    }

    public KRB_CRED(long val_pvno,
	long val_msg_type,
	_SeqOfTicket val_tickets,
	EncryptedData val_enc_part) {

	pvno = new Asn1Integer(val_pvno);
	msg_type = new Asn1Integer(val_msg_type);
	tickets = val_tickets;
	enc_part = val_enc_part;

    }

}
