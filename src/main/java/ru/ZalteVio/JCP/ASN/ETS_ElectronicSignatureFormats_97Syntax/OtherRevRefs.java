/*
 * Holds an ASN.1 SEQUENCE of two required fields: an object identifier naming a kind of revocation
 * reference, then an open-type value that the identifier governs. decode reads the OID (universal
 * tag 6), takes the next element whole as an open type, and rejects a trailing OID as out of
 * order. encode writes the fields last-first and adds the SEQUENCE header only when asked. Both
 * fields are null after init or the no-argument constructor, so they must be set before encode.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class OtherRevRefs extends Asn1Type {
  public OtherRevRefs() {
  }

  /**
   * With b true the SEQUENCE tag is matched here and len becomes its content length; with b false
   * the tag counts as already read.
   */
  public void decode( TagDecoder decoder, boolean b, int len ) throws Asn1Exception, IOException {
    if (b) len = matchTag (decoder, Asn1Tag.SEQUENCE);

    init ();
    ContentBounds bounds = new ContentBounds (decoder, len);
    IntHolder tmpLen = new IntHolder ();

    if (bounds.decodeNext((short)0, (short)0, 6, tmpLen, false)){
      otherRevRefType = new Asn1ObjectIdentifier ();
      otherRevRefType.decode (decoder, true, tmpLen.value);
    }
    else
      throw new Asn1MissingRequiredException (decoder);


    // Content ending right after the OID means the required value is absent.
    if (bounds.atEnd()){
      throw new Asn1MissingRequiredException (decoder);
    }
    otherRevRefs = new Asn1OpenType ();
    // The open type gets true and length 0, so it reads its own tag and length.
    otherRevRefs.decode (decoder, true, 0);

    if (!bounds.atEnd()){
      Asn1Tag tag = decoder.peekTag();

      if (tag.matches (6, (short)0)){
        throw new Asn1SeqOrderException();
      }
    }
  }

  public int encode( ReverseEncoder encoder, boolean b ) throws Asn1Exception {
    int len = 0;

    len += otherRevRefs.encode (encoder, true);

    len += otherRevRefType.encode (encoder, true);

    if (b){
      len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, len);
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

  /**
   * Builds the OID from its arc numbers.
   */
  public OtherRevRefs( int[] _otherRevRefType, Asn1OpenType _otherRevRefs ) {
    otherRevRefType = new Asn1ObjectIdentifier (_otherRevRefType);
    otherRevRefs = _otherRevRefs;
  }

  public Asn1ObjectIdentifier otherRevRefType;
  public Asn1OpenType otherRevRefs;
}
