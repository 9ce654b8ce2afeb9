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
 * A signed CRL: tbsCertList, signatureAlgorithm and signature, all required and in that order.
 */
public class CertificateList
  extends Asn1Type
{
  public TBSCertList tbsCertList;
  public AlgorithmIdentifier signatureAlgorithm;
  public Asn1BitString signature;
  
  public CertificateList() {}
  
  @Override
  public void decode(TagDecoder paramTagDecoder, boolean paramBoolean, int paramInt)
    throws Asn1Exception, IOException
  {
    if (paramBoolean) {
      paramInt = matchTag(paramTagDecoder, Asn1Tag.SEQUENCE);
    }
    // Fields are reset so that an exception partway through leaves nulls rather than earlier
    // values.
    init();
    ContentBounds localContentBounds = new ContentBounds(paramTagDecoder, paramInt);
    IntHolder localIntHolder = new IntHolder();
    // tbsCertList and signatureAlgorithm each need a constructed SEQUENCE tag (16, constructed bit
    // 32).
    if (!localContentBounds.decodeNext((short)0, (short)32, 16, localIntHolder, false)) {
      throw new Asn1MissingRequiredException(paramTagDecoder);
    }
    this.tbsCertList = new TBSCertList();
    this.tbsCertList.decode(paramTagDecoder, true, localIntHolder.value);
    if (!localContentBounds.decodeNext((short)0, (short)32, 16, localIntHolder, false)) {
      throw new Asn1MissingRequiredException(paramTagDecoder);
    }
    this.signatureAlgorithm = new AlgorithmIdentifier();
    this.signatureAlgorithm.decode(paramTagDecoder, true, localIntHolder.value);
    // signature needs a BIT STRING tag (universal 3).
    if (!localContentBounds.decodeNext((short)0, (short)0, 3, localIntHolder, false)) {
      throw new Asn1MissingRequiredException(paramTagDecoder);
    }
    this.signature = new Asn1BitString();
    this.signature.decode(paramTagDecoder, true, localIntHolder.value);
    // A further SEQUENCE or BIT STRING after the signature raises an ordering error.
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
    // The write order is the reverse of the read order, tbsCertList last. Keep this in step with
    // decode.
    int i = 0;
    i += this.signature.encode(paramReverseEncoder, true);
    i += this.signatureAlgorithm.encode(paramReverseEncoder, true);
    i += this.tbsCertList.encode(paramReverseEncoder, true);
    if (paramBoolean) {
      i += paramReverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, i);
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
   * Parts are stored unchecked, and encode needs all three to be non-null.
   */
  public CertificateList(TBSCertList paramTBSCertList, AlgorithmIdentifier paramAlgorithmIdentifier, Asn1BitString paramAsn1BitString)
  {
    this.tbsCertList = paramTBSCertList;
    this.signatureAlgorithm = paramAlgorithmIdentifier;
    this.signature = paramAsn1BitString;
  }
}
