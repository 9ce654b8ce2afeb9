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

/**
 * An X.509 Certificate: tbsCertificate, signatureAlgorithm and signature, all required and in that
 * order.
 */
public class Certificate
  extends Asn1Type
{
  public TBSCertificate tbsCertificate;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;
  
  public Certificate() {}
  
  @Override
  public void decode(TagDecoder paramTagDecoder, boolean paramBoolean, int paramInt)
    throws Asn1Exception, IOException
  {
    if (paramBoolean) {
      paramInt = matchTag(paramTagDecoder, Asn1Tag.SEQUENCE);
    }
    // All three fields are nulled so that a failed decode leaves no stale parts behind.
    init();
    ContentBounds localContentBounds = new ContentBounds(paramTagDecoder, paramInt);
    IntHolder localIntHolder = new IntHolder();
    // Both leading fields must be SEQUENCEs (universal 16 with the constructed bit 32). Any other
    // tag throws a missing-field error.
    if (!localContentBounds.decodeNext((short)0, (short)32, 16, localIntHolder, false)) {
      throw new Asn1MissingRequiredException(paramTagDecoder);
    }
    this.tbsCertificate = new TBSCertificate();
    this.tbsCertificate.decode(paramTagDecoder, true, localIntHolder.value);
    if (!localContentBounds.decodeNext((short)0, (short)32, 16, localIntHolder, false)) {
      throw new Asn1MissingRequiredException(paramTagDecoder);
    }
    this.signatureAlgorithm = new AlgorithmIdentifier();
    this.signatureAlgorithm.decode(paramTagDecoder, true, localIntHolder.value);
    // The signature must be a BIT STRING (universal 3).
    if (!localContentBounds.decodeNext((short)0, (short)0, 3, localIntHolder, false)) {
      throw new Asn1MissingRequiredException(paramTagDecoder);
    }
    this.signature = new Asn1BitString();
    this.signature.decode(paramTagDecoder, true, localIntHolder.value);
    // Leftover content that begins with another SEQUENCE or BIT STRING is treated as misordered
    // fields, not skipped.
    if (!localContentBounds.atEnd())
    {
      Asn1Tag localAsn1Tag = paramTagDecoder.peekTag();
      if ((localAsn1Tag.matches(16, (short)0)) || (localAsn1Tag.matches(3, (short)0))) {
        throw new Asn1SeqOrderException();
      }
    }
  }
  
  @Override
  public int encode(ReverseEncoder paramReverseEncoder, boolean paramBoolean)
    throws Asn1Exception
  {
    // Fields are written in reverse of decode order, signature first and tbsCertificate last. The
    // outer header is counted only when paramBoolean is set.
    int i = 0;
    i += this.signature.encode(paramReverseEncoder, true);
    i += this.signatureAlgorithm.encode(paramReverseEncoder, true);
    i += this.tbsCertificate.encode(paramReverseEncoder, true);
    if (paramBoolean) {
      i += paramReverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, i);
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
   * Nothing is checked here. encode dereferences all three fields, so none may be null.
   */
  public Certificate(TBSCertificate paramTBSCertificate, AlgorithmIdentifier paramAlgorithmIdentifier, Asn1BitString paramAsn1BitString)
  {
    this.tbsCertificate = paramTBSCertificate;
    this.signatureAlgorithm = paramAlgorithmIdentifier;
    this.signature = paramAsn1BitString;
  }
}
