/*
 * Maps the to-be-signed body of an X.509 certificate, from the [0]-tagged version through the
 * [3]-tagged extensions. decode reads the ten fields in schema order inside one ContentBounds.
 * Required fields throw Asn1MissingRequiredException when absent, while optional ones are read
 * only when their tag is next and otherwise stay null from init. encode writes the fields last to
 * first for the reverse encoder, wraps the context-tagged ones itself, and skips null optional
 * fields.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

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

/** Mapped from TBSCertificate ::= SEQUENCE {
                               version              [0] EXPLICIT Version DEFAULT v1,
                               serialNumber         CertificateSerialNumber,
                               signature            AlgorithmIdentifier,
                               issuer               Name,
                               validity             Validity,
                               subject              Name,
                               subjectPublicKeyInfo SubjectPublicKeyInfo,
                               issuerUniqueID       [1] IMPLICIT UniqueIdentifier OPTIONAL,
                               subjectUniqueID      [2] IMPLICIT UniqueIdentifier OPTIONAL,
                               extensions           [3] EXPLICIT Extensions OPTIONAL
                       } */
public class TBSCertificate extends Asn1Type {

  public Asn1Integer version;

  public CertificateSerialNumber serialNumber;

  public AlgorithmIdentifier signature;

  public Name issuer;

  public Validity validity;

  public Name subject;

  public SubjectPublicKeyInfo subjectPublicKeyInfo;

  public UniqueIdentifier issuerUniqueID;

  public UniqueIdentifier subjectUniqueID;

  public Extensions extensions;

  public TBSCertificate() {}

  public TBSCertificate(Asn1Integer version, CertificateSerialNumber serialNumber, AlgorithmIdentifier signature, Name issuer, Validity validity, Name subject, SubjectPublicKeyInfo subjectPublicKeyInfo, UniqueIdentifier issuerUniqueID, UniqueIdentifier subjectUniqueID, Extensions extensions) {
    this.version = version;
    this.serialNumber = serialNumber;
    this.signature = signature;
    this.issuer = issuer;
    this.validity = validity;
    this.subject = subject;
    this.subjectPublicKeyInfo = subjectPublicKeyInfo;
    this.issuerUniqueID = issuerUniqueID;
    this.subjectUniqueID = subjectUniqueID;
    this.extensions = extensions;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The version sits inside an explicit [0] wrapper (context-specific 0x80, constructed 0x20),
    // and the inner INTEGER is decoded with its own tag. When the wrapper is absent, version stays
    // null and no default value is filled in.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      version = new Asn1Integer();
      version.decode(decoder, true, len.value);
    }
    // Whether or not a version was found, the next element must be an INTEGER serial number.
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      serialNumber = new CertificateSerialNumber();
      serialNumber.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      signature = new AlgorithmIdentifier();
      signature.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Name's own decode is called with true, so here only the presence of more content is tested,
    // for issuer and again for subject.
    if (!b.atEnd()) {
      issuer = new Name();
      issuer.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Validity must come as a universal SEQUENCE between issuer and subject. len carries its
    // content length into Validity.decode.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      validity = new Validity();
      validity.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (!b.atEnd()) {
      subject = new Name();
      subject.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      subjectPublicKeyInfo = new SubjectPublicKeyInfo();
      subjectPublicKeyInfo.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // issuerUniqueID is [1] IMPLICIT: the context tag replaces the BIT STRING tag. decode is
    // therefore called with false and reads only len.value bytes of contents.
    if (b.decodeNext((short) 0x80, (short) 0, 1, len, true)) {
      issuerUniqueID = new UniqueIdentifier();
      issuerUniqueID.decode(decoder, false, len.value);
    }
    // Handled the same way under context number 2. When only one unique ID is present, its tag
    // number alone decides which field receives it.
    if (b.decodeNext((short) 0x80, (short) 0, 2, len, true)) {
      subjectUniqueID = new UniqueIdentifier();
      subjectUniqueID.decode(decoder, false, len.value);
    }
    // extensions is [3] EXPLICIT, so the constructed context wrapper is matched here and
    // Extensions reads its own inner tag.
    if (b.decodeNext((short) 0x80, (short) 0x20, 3, len, true)) {
      extensions = new Extensions();
      extensions.decode(decoder, true, len.value);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // These are the tags of version, serialNumber, the SEQUENCE fields and the two unique IDs
      // and extensions. Meeting one after the last field means the field order was broken.
      if (tag.matches(0, (short) 0x80) || tag.matches(2, (short) 0) || tag.matches(16, (short) 0) || tag.matches(1, (short) 0x80) || tag.matches(2, (short) 0x80) || tag.matches(3, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    version = null;
    serialNumber = null;
    signature = null;
    issuer = null;
    validity = null;
    subject = null;
    subjectPublicKeyInfo = null;
    issuerUniqueID = null;
    subjectUniqueID = null;
    extensions = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (extensions != null) {
      int extensions_len = extensions.encode(encoder, true);
      reverse_len += extensions_len + encoder.writeTaggedLength((short) 0x20, 3, extensions_len);
    }
    if (subjectUniqueID != null) {
      // Implicit tagging: the bit string is encoded without its own tag and then given a [2]
      // header in primitive form 0, mirroring decode's false flag.
      int subjectUniqueID_len = subjectUniqueID.encode(encoder, false);
      reverse_len += subjectUniqueID_len + encoder.writeTaggedLength((short) 0, 2, subjectUniqueID_len);
    }
    if (issuerUniqueID != null) {
      int issuerUniqueID_len = issuerUniqueID.encode(encoder, false);
      reverse_len += issuerUniqueID_len + encoder.writeTaggedLength((short) 0, 1, issuerUniqueID_len);
    }
    // The required fields from subjectPublicKeyInfo down to serialNumber are written unchecked and
    // must be non-null.
    reverse_len += subjectPublicKeyInfo.encode(encoder, true);
    reverse_len += subject.encode(encoder, true);
    reverse_len += validity.encode(encoder, true);
    reverse_len += issuer.encode(encoder, true);
    reverse_len += signature.encode(encoder, true);
    reverse_len += serialNumber.encode(encoder, true);
    if (version != null) {
      int version_len = version.encode(encoder, true);
      // The explicit [0] header wraps the whole INTEGER encoding. For version value 2, the INTEGER
      // takes 3 bytes and the wrapper adds 2, so 5 bytes are added.
      reverse_len += version_len + encoder.writeTaggedLength((short) 0x20, 0, version_len);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
