/*
 * Decodes and encodes the body of an attribute certificate: seven required fields followed by two
 * optional ones. Decoding clears every field, then reads them strictly in order, matching each by
 * its universal tag except the issuer, which has no fixed tag and decides for itself. A missing
 * required field throws at once, while an absent optional field just stays null. Encoding runs
 * from the last field to the first, skips null optional fields and adds the SEQUENCE header at the
 * end, once the body length is known.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.CertificateSerialNumber;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Extensions;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.UniqueIdentifier;

/** Mapped from AttributeCertificateInfo ::= SEQUENCE {
                               version                  AttCertVersion,
                               holder                   Holder,
                               issuer                   AttCertIssuer,
                               signature                AlgorithmIdentifier,
                               serialNumber             CertificateSerialNumber,
                               attrCertValidityPeriod   AttCertValidityPeriod,
                               attributes               SEQUENCE OF Attribute,
                               issuerUniqueID           UniqueIdentifier OPTIONAL,
                               extensions               Extensions OPTIONAL
                       } */
public class AttributeCertificateInfo extends Asn1Type {

  public Asn1Integer version;

  public Holder holder;

  public AttCertIssuer issuer;

  public AlgorithmIdentifier signature;

  public CertificateSerialNumber serialNumber;

  public AttCertValidityPeriod attrCertValidityPeriod;

  public AttributeCertificateInfo_attributes attributes;

  public UniqueIdentifier issuerUniqueID;

  public Extensions extensions;

  public AttributeCertificateInfo() {}

  public AttributeCertificateInfo(Asn1Integer version, Holder holder, AttCertIssuer issuer, AlgorithmIdentifier signature, CertificateSerialNumber serialNumber, AttCertValidityPeriod attrCertValidityPeriod, AttributeCertificateInfo_attributes attributes, UniqueIdentifier issuerUniqueID, Extensions extensions) {
    this.version = version;
    this.holder = holder;
    this.issuer = issuer;
    this.signature = signature;
    this.serialNumber = serialNumber;
    this.attrCertValidityPeriod = attrCertValidityPeriod;
    this.attributes = attributes;
    this.issuerUniqueID = issuerUniqueID;
    this.extensions = extensions;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // init nulls every field, so optional ones left out of the input read as absent rather than
    // holding earlier values.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Universal INTEGER, tag 2.
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      version = new Asn1Integer();
      version.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      holder = new Holder();
      holder.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // The issuer is a CHOICE with no single tag, so it is decoded whenever any content remains,
    // and AttCertIssuer chooses the alternative from the tag it finds; the arguments true and 0
    // are ignored there.
    if (!b.atEnd()) {
      issuer = new AttCertIssuer();
      issuer.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // signature, attrCertValidityPeriod, attributes and extensions all share the SEQUENCE tag (16)
    // with holder, so the order of these checks alone decides which field each SEQUENCE fills.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      signature = new AlgorithmIdentifier();
      signature.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // serialNumber uses the same INTEGER tag as version and is told apart only by coming after the
    // signature.
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      serialNumber = new CertificateSerialNumber();
      serialNumber.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      attrCertValidityPeriod = new AttCertValidityPeriod();
      attrCertValidityPeriod.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      attributes = new AttributeCertificateInfo_attributes();
      attributes.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Optional BIT STRING: without a match, the field keeps the null set by init and decoding
    // moves on to extensions.
    if (b.decodeNext((short) 0, (short) 0, 3, len, false)) {
      issuerUniqueID = new UniqueIdentifier();
      issuerUniqueID.decode(decoder, true, len.value);
    }
    // Optional extensions: any SEQUENCE still left at this point is taken as the extensions.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      extensions = new Extensions();
      extensions.decode(decoder, true, len.value);
    }
    // Only leftover INTEGER, SEQUENCE or BIT STRING elements, the tags this sequence uses, raise
    // the ordering error; for example, a second SEQUENCE after extensions lands here and throws.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(2, (short) 0) || tag.matches(16, (short) 0) || tag.matches(3, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    version = null;
    holder = null;
    issuer = null;
    signature = null;
    serialNumber = null;
    attrCertValidityPeriod = null;
    attributes = null;
    issuerUniqueID = null;
    extensions = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Optional fields are written only when set; with both null, the encoding is just the seven
    // required fields and the header.
    if (extensions != null) {
      reverse_len += extensions.encode(encoder, true);
    }
    if (issuerUniqueID != null) {
      reverse_len += issuerUniqueID.encode(encoder, true);
    }
    // Required fields are encoded unconditionally, from attributes back to version, so version
    // ends up first.
    reverse_len += attributes.encode(encoder, true);
    reverse_len += attrCertValidityPeriod.encode(encoder, true);
    reverse_len += serialNumber.encode(encoder, true);
    reverse_len += signature.encode(encoder, true);
    reverse_len += issuer.encode(encoder, true);
    reverse_len += holder.encode(encoder, true);
    reverse_len += version.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
