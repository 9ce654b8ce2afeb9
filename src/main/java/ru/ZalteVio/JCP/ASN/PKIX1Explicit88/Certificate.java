/*
 * Holds a signed certificate as a three-field SEQUENCE: tbsCertificate, signatureAlgorithm and a
 * BIT STRING signature. decode requires every field in that order and hands each field's contents
 * to TBSCertificate, AlgorithmIdentifier and Asn1BitString. encode writes the fields in reverse
 * into a ReverseEncoder. init clears the fields at the start of each decode, so a failure partway
 * leaves the earlier fields set and the later ones null.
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

public class Certificate
  extends Asn1Type
{
  public TBSCertificate tbsCertificate;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;
  
  public Certificate() {}
  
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
    // Form 32 asks for a constructed universal tag 16 (SEQUENCE), and the same test is used for
    // signatureAlgorithm below.
    if (!bounds.decodeNext((short)0, (short)32, 16, elemLen, false)) {
      throw new Asn1MissingRequiredException(decoder);
    }
    this.tbsCertificate = new TBSCertificate();
    this.tbsCertificate.decode(decoder, true, elemLen.value);
    if (!bounds.decodeNext((short)0, (short)32, 16, elemLen, false)) {
      throw new Asn1MissingRequiredException(decoder);
    }
    this.signatureAlgorithm = new AlgorithmIdentifier();
    this.signatureAlgorithm.decode(decoder, true, elemLen.value);
    // The signature must be a primitive universal tag 3 (BIT STRING).
    if (!bounds.decodeNext((short)0, (short)0, 3, elemLen, false)) {
      throw new Asn1MissingRequiredException(decoder);
    }
    this.signature = new Asn1BitString();
    this.signature.decode(decoder, true, elemLen.value);
    // Only a trailing tag 16 or 3 with form 0 is reported as an order error. Any other element
    // left inside the bounds is not checked here.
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
    // Fields are written in reverse of decode order, signature first and tbsCertificate last. The
    // outer header is counted only when explicit is set.
    int i = 0;
    i += this.signature.encode(encoder, true);
    i += this.signatureAlgorithm.encode(encoder, true);
    i += this.tbsCertificate.encode(encoder, true);
    if (explicit) {
      i += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, i);
    }
    return i;
  }
  
  public void init()
  {
    this.tbsCertificate = null;
    this.signatureAlgorithm = null;
    this.signature = null;
  }
  
  /**
   * The arguments are stored without checks, and encode dereferences all three, so none may be
   * null when encoding.
   */
  public Certificate(TBSCertificate tbsCertificate, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature)
  {
    this.tbsCertificate = tbsCertificate;
    this.signatureAlgorithm = signatureAlgorithm;
    this.signature = signature;
  }
}
