package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

import java.io.IOException;

/**
 * A sequence of a required object identifier followed by a required open-type value. Both fields
 * must be set before encode, which checks neither for null.
 */
public class OtherRevRefs extends Asn1Type {
  public OtherRevRefs() {
  }

  public void decode( a_2 decoder, boolean b, int len ) throws Asn1Exception, IOException {
    if (b) len = matchTag (decoder, Asn1Tag.A);

    // Clears both fields so a reused instance keeps nothing from an earlier decode.
    init ();
    b_2 bounds = new b_2 (decoder, len);
    z_2 tmpLen = new z_2 ();

    // Universal tag 6 is OBJECT IDENTIFIER. Without it the sequence is rejected.
    if (bounds.b ((short)0, (short)0, 6, tmpLen, false)){
      otherRevRefType = new Asn1ObjectIdentifier ();
      otherRevRefType.decode (decoder, true, tmpLen.a);
    }
    else
      throw new Asn1MissingRequiredException (decoder);


    // Running out of content right after the identifier means the required value is missing.
    if (bounds.a()){
      throw new Asn1MissingRequiredException (decoder);
    }
    otherRevRefs = new Asn1OpenType ();
    otherRevRefs.decode (decoder, true, 0);

    // A second identifier after the value is out of order and is rejected.
    if (!bounds.a()){
      Asn1Tag tag = decoder.a0 ();

      if (tag.a (6, (short)0)){
        throw new Asn1SeqOrderException();
      }
    }
  }

  public int encode( c_2 encoder, boolean b ) throws Asn1Exception {
    int len = 0;

    // Fields are encoded last-to-first, the mirror of decode order, so the identifier still comes
    // first.
    len += otherRevRefs.encode (encoder, true);

    len += otherRevRefType.encode (encoder, true);

    if (b){
      len += encoder.U (Asn1Tag.A, len);
    }

    return len;
  }

  public void init() {
    otherRevRefType = null;
    otherRevRefs = null;
  }

  public OtherRevRefs( Asn1ObjectIdentifier _otherRevRefType, Asn1OpenType _otherRevRefs ) {
    otherRevRefType = _otherRevRefType;
    otherRevRefs = _otherRevRefs;
  }

  public OtherRevRefs( int[] _otherRevRefType, Asn1OpenType _otherRevRefs ) {
    otherRevRefType = new Asn1ObjectIdentifier (_otherRevRefType);
    otherRevRefs = _otherRevRefs;
  }

  public Asn1ObjectIdentifier otherRevRefType;
  public Asn1OpenType otherRevRefs;
}
