/*
 * Holds a SEQUENCE of two optional lists of revocation data: CRLs under context tag [0] and basic
 * OCSP responses under [1]. decode accepts each list only if its tag comes in that order, then
 * rejects a leftover [0] or [1] as out of order. encode writes [1] before [0], wraps each inner
 * SEQUENCE OF in a constructed context tag, and leaves null fields out.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class RevocationValues extends Asn1Type {
  public RevocationValues() {
  }

  public void decode( TagDecoder decoder, boolean b, int len ) throws Asn1Exception, IOException {
    if (b) len = matchTag (decoder, Asn1Tag.SEQUENCE);

    init ();
    ContentBounds bounds = new ContentBounds (decoder, len);
    IntHolder tmpLen = new IntHolder ();

    // (short)128 is the context-specific class and (short)32 the constructed form; the final true
    // asks for an explicit tag around the list.
    if (bounds.decodeNext((short)128, (short)32, 0, tmpLen, true)){
      crlVals = new _SeqOfCertificateList ();
      crlVals.decode (decoder, true, tmpLen.value);
    }

    if (bounds.decodeNext((short)128, (short)32, 1, tmpLen, true)){
      ocspVals = new _SeqOfBasicOCSPResponse ();
      ocspVals.decode (decoder, true, tmpLen.value);
    }

    if (!bounds.atEnd()){
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches (0, (short)128) || tag.matches (1, (short)128)){
        throw new Asn1SeqOrderException();
      }
    }
  }

  public int encode( ReverseEncoder encoder, boolean b ) throws Asn1Exception {
    int len = 0;
    if (ocspVals != null){
      // tmpLen is the length of the inner encoding. The [1] header is written after it because it
      // needs that length, and both add to len.
      int tmpLen = ocspVals.encode (encoder, true);
      len += tmpLen + 0;
      len += encoder.writeTaggedLength((short)32, 1,tmpLen);
    }

    if (crlVals != null){
      int tmpLen = crlVals.encode (encoder, true);
      len += tmpLen;
      len += encoder.writeTaggedLength((short)32, 0, tmpLen);
    }

    // With b false only the content is counted and no SEQUENCE header is written.
    if (b){
      len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, len);
    }
    return len;
  }

  public void init() {
    crlVals = null;
    ocspVals = null;
  }

  public RevocationValues( _SeqOfCertificateList _crlVals, _SeqOfBasicOCSPResponse _ocspVals ) {
    crlVals = _crlVals;
    ocspVals = _ocspVals;
  }

  public _SeqOfCertificateList crlVals;
  public _SeqOfBasicOCSPResponse ocspVals;
}
