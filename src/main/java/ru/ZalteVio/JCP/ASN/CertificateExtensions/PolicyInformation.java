/*
 * Maps a policy identifier together with an optional sequence of qualifiers. Decode requires the
 * object identifier first, and reads the qualifiers only if the next element is a constructed
 * universal SEQUENCE. Encode skips a null qualifier list and writes the identifier after it,
 * because the output is filled from the end.
 */
package ru.ZalteVio.JCP.ASN.CertificateExtensions;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from PolicyInformation ::= SEQUENCE {
                               policyIdentifier    CertPolicyId,
                               policyQualifiers    SEQUENCE SIZE (1..MAX) OF PolicyQualifierInfo OPTIONAL
                       } */
public class PolicyInformation extends Asn1Type {

  public Asn1ObjectIdentifier policyIdentifier;

  public _SeqOfPolicyQualifierInfo policyQualifiers;

  public PolicyInformation() {}

  public PolicyInformation(Asn1ObjectIdentifier policyIdentifier, _SeqOfPolicyQualifierInfo policyQualifiers) {
    this.policyIdentifier = policyIdentifier;
    this.policyQualifiers = policyQualifiers;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing the fields first means a missing optional list reads as null instead of keeping an
    // earlier value.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      policyIdentifier = new Asn1ObjectIdentifier();
      policyIdentifier.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Class 0, constructed 0x20 and number 16 make up the SEQUENCE tag. If the next tag differs,
    // the field stays null and no error is raised at this step.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      policyQualifiers = new _SeqOfPolicyQualifierInfo();
      policyQualifiers.decode(decoder, true, len.value);
    }
    // A second identifier or sequence after the fields counts as out-of-order content. Any other
    // trailing element passes unread.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(6, (short) 0) || tag.matches(16, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    policyIdentifier = null;
    policyQualifiers = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // A null list marks the optional field as absent, so nothing is written for it.
    if (policyQualifiers != null) {
      reverse_len += policyQualifiers.encode(encoder, true);
    }
    reverse_len += policyIdentifier.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
