/*
 * Decodes and encodes a V2Form SEQUENCE whose three fields are all optional, so empty content
 * decodes to an object with every field null and no exception. issuerName carries its own
 * universal SEQUENCE tag. baseCertificateID and objectDigestInfo sit under implicit context tags
 * [0] and [1], whose tag and length are handled here rather than by the field types.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.IssuerSerial;

/** Mapped from V2Form ::= SEQUENCE {
                               issuerName          GeneralNames OPTIONAL,
                               baseCertificateID   [0] IssuerSerial OPTIONAL,
                               objectDigestInfo    [1] ObjectDigestInfo OPTIONAL
                       } (implicit tags) */
public class V2Form extends Asn1Type {

  public GeneralNames issuerName;

  public IssuerSerial baseCertificateID;

  public ObjectDigestInfo objectDigestInfo;

  public V2Form() {}

  public V2Form(GeneralNames issuerName, IssuerSerial baseCertificateID, ObjectDigestInfo objectDigestInfo) {
    this.issuerName = issuerName;
    this.baseCertificateID = baseCertificateID;
    this.objectDigestInfo = objectDigestInfo;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // All fields are reset so that a reused object shows only what this decode found.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // issuerName is recognised by a universal constructed SEQUENCE tag; any other first tag leaves
    // it null.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      issuerName = new GeneralNames();
      issuerName.decode(decoder, true, len.value);
    }
    // For [0] the tag is consumed here, so IssuerSerial decodes contents only, with the length
    // from len.
    if (b.decodeNext((short) 0x80, (short) 32, 0, len, true)) {
      baseCertificateID = new IssuerSerial();
      baseCertificateID.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 32, 1, len, true)) {
      objectDigestInfo = new ObjectDigestInfo();
      objectDigestInfo.decode(decoder, false, len.value);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A SEQUENCE, [0] or [1] left over after the last field means the fields came out of order.
      // For [1] followed by [0], the [0] test sees [1] and skips, [1] is decoded, and the
      // remaining [0] fails here.
      if (tag.matches(16, (short) 0) || tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    issuerName = null;
    baseCertificateID = null;
    objectDigestInfo = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    // Fields are written last to first and each null field is skipped, so an all-null V2Form
    // encodes as an empty SEQUENCE, or as nothing when encodeTag is false.
    int reverse_len = 0;
    if (objectDigestInfo != null) {
      int objectDigestInfo_len = objectDigestInfo.encode(encoder, false);
      reverse_len += objectDigestInfo_len + encoder.writeTaggedLength((short) 32, 1, objectDigestInfo_len);
    }
    if (baseCertificateID != null) {
      int baseCertificateID_len = baseCertificateID.encode(encoder, false);
      reverse_len += baseCertificateID_len + encoder.writeTaggedLength((short) 32, 0, baseCertificateID_len);
    }
    if (issuerName != null) {
      reverse_len += issuerName.encode(encoder, true);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
