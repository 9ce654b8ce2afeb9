/*
 * Holds a signed certificate list as a SEQUENCE of tbsCertList, signatureAlgorithm and a BIT
 * STRING signature. decode requires all three in that order and passes each field's contents to
 * its own type. encode writes them last-to-first into a ReverseEncoder and returns the total byte
 * count. init nulls the fields before each decode, so a failed decode leaves only the fields read
 * before the error.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class CertificateList
  extends Asn1Type
{
  public TBSCertList tbsCertList;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;
  
  public CertificateList() {}
  
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    if (explicit) {
      implicitLength = matchTag(decoder, Asn1Tag.SEQUENCE);
    }
    init();
    ContentBounds bounds = new ContentBounds(decoder, implicitLength);
    IntHolder elemLen = new IntHolder();
    // Both tbsCertList and signatureAlgorithm must be constructed universal tag 16 (SEQUENCE),
    // which is requested through form 32.
    if (!bounds.decodeNext((short)0, (short)32, 16, elemLen, false)) {
      throw new Asn1MissingRequiredException(decoder);
    }
    this.tbsCertList = new TBSCertList();
    this.tbsCertList.decode(decoder, true, elemLen.value);
    if (!bounds.decodeNext((short)0, (short)32, 16, elemLen, false)) {
      throw new Asn1MissingRequiredException(decoder);
    }
    this.signatureAlgorithm = new AlgorithmIdentifier();
    this.signatureAlgorithm.decode(decoder, true, elemLen.value);
    // The signature must be a primitive universal tag 3 (BIT STRING), or decoding stops with a
    // missing-field error.
    if (!bounds.decodeNext((short)0, (short)0, 3, elemLen, false)) {
      throw new Asn1MissingRequiredException(decoder);
    }
    this.signature = new Asn1BitString();
    this.signature.decode(decoder, true, elemLen.value);
    // A leftover tag 16 or 3 with form 0 counts as a repeated field and raises an order error.
    // Other leftover elements pass unchecked.
    if (!bounds.atEnd())
    {
      Asn1Tag nextTag = decoder.peekTag();
      if ((nextTag.matches(16, (short)0)) || (nextTag.matches(3, (short)0))) {
        throw new Asn1SeqOrderException();
      }
    }
  }
  
  @Override
  public int encode(ReverseEncoder encoder, boolean explicit)
    throws Asn1Exception
  {
    int i = 0;
    // The signature is written first and tbsCertList last, because the reverse encoder places
    // later writes in front. The SEQUENCE header is added only when explicit is set.
    i += this.signature.encode(encoder, true);
    i += this.signatureAlgorithm.encode(encoder, true);
    i += this.tbsCertList.encode(encoder, true);
    if (explicit) {
      i += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, i);
    }
    return i;
  }
  
  public void init()
  {
    this.tbsCertList = null;
    this.signatureAlgorithm = null;
    this.signature = null;
  }
  
  /**
   * The fields are stored as given without validation; a null field makes encode fail.
   */
  public CertificateList(TBSCertList tbsCertList, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature)
  {
    this.tbsCertList = tbsCertList;
    this.signatureAlgorithm = signatureAlgorithm;
    this.signature = signature;
  }
}
