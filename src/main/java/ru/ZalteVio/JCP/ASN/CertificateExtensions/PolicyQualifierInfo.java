/*
 * Maps a qualifier identifier together with an optional value of any type. Decode requires the
 * object identifier and takes whatever element follows it as the open-type qualifier. Encode
 * writes the qualifier if it is set, then the identifier, then the SEQUENCE header.
 */
package ru.ZalteVio.JCP.ASN.CertificateExtensions;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from PolicyQualifierInfo ::= SEQUENCE {
                               policyQualifierId   OBJECT IDENTIFIER,
                               qualifier           ANY DEFINED BY policyQualifierId OPTIONAL
                       } */
public class PolicyQualifierInfo extends Asn1Type {

  public Asn1ObjectIdentifier policyQualifierId;

  public Asn1OpenType qualifier;

  public PolicyQualifierInfo() {}

  public PolicyQualifierInfo(Asn1ObjectIdentifier policyQualifierId, Asn1OpenType qualifier) {
    this.policyQualifierId = policyQualifierId;
    this.qualifier = qualifier;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Both fields are cleared, so an absent qualifier reads as null after decode.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Universal tag 6, OBJECT IDENTIFIER, must come first, or decode throws.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      policyQualifierId = new Asn1ObjectIdentifier();
      policyQualifierId.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // The qualifier is not matched by tag. Any remaining element, whatever its tag, becomes the
    // qualifier, and the open type reads that element's tag itself.
    if (!b.atEnd()) {
      qualifier = new Asn1OpenType();
      qualifier.decode(decoder, true, 0);
    }
    // After a qualifier, only a trailing OBJECT IDENTIFIER is flagged as out of order.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(6, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    policyQualifierId = null;
    qualifier = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // A null qualifier is treated as absent. An identifier with no qualifier encodes as a SEQUENCE
    // that holds just the OID.
    if (qualifier != null) {
      reverse_len += qualifier.encode(encoder, true);
    }
    reverse_len += policyQualifierId.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
