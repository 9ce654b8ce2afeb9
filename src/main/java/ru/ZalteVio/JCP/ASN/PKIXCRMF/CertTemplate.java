/*
 * Describes requested certificate contents as a SEQUENCE of ten optional fields under implicit
 * context tags [0] to [9]. For an implicitly tagged field the context tag replaces the field's
 * own, so decode matches the context tag and calls the field's decode with decodeTag false, and
 * encode writes only the contents, then the context header. The two Name fields are the exception:
 * Name is a CHOICE, so its tag stays explicit, and both directions keep its inner tag and wrap it.
 * Fields are read in tag order and written in reverse.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Extensions;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Name;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.SubjectPublicKeyInfo;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.UniqueIdentifier;

/** Mapped from CertTemplate ::= SEQUENCE {
                               version        [0] Version OPTIONAL,
                               serialNumber   [1] INTEGER OPTIONAL,
                               signingAlg     [2] AlgorithmIdentifier OPTIONAL,
                               issuer         [3] Name OPTIONAL,
                               validity       [4] OptionalValidity OPTIONAL,
                               subject        [5] Name OPTIONAL,
                               publicKey      [6] SubjectPublicKeyInfo OPTIONAL,
                               issuerUID      [7] UniqueIdentifier OPTIONAL,
                               subjectUID     [8] UniqueIdentifier OPTIONAL,
                               extensions     [9] Extensions OPTIONAL
                       } (implicit tags; Name is a CHOICE, so its tags are explicit) */
public class CertTemplate extends Asn1Type {

  public Asn1Integer version;

  public Asn1BigInteger serialNumber;

  public AlgorithmIdentifier signingAlg;

  public Name issuer;

  public OptionalValidity validity;

  public Name subject;

  public SubjectPublicKeyInfo publicKey;

  public UniqueIdentifier issuerUID;

  public UniqueIdentifier subjectUID;

  public Extensions extensions;

  public CertTemplate() {}

  public CertTemplate(Asn1Integer version, Asn1BigInteger serialNumber, AlgorithmIdentifier signingAlg, Name issuer, OptionalValidity validity, Name subject, SubjectPublicKeyInfo publicKey, UniqueIdentifier issuerUID, UniqueIdentifier subjectUID, Extensions extensions) {
    this.version = version;
    this.serialNumber = serialNumber;
    this.signingAlg = signingAlg;
    this.issuer = issuer;
    this.validity = validity;
    this.subject = subject;
    this.publicKey = publicKey;
    this.issuerUID = issuerUID;
    this.subjectUID = subjectUID;
    this.extensions = extensions;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Each field is optional, so a missing tag leaves the field null and the next tag is tried;
    // the form argument matches how the field is built, primitive 0 for INTEGER and
    // UniqueIdentifier, constructed 32 for the others.
    if (b.decodeNext((short) 0x80, (short) 0, 0, len, true)) {
      version = new Asn1Integer();
      version.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0, 1, len, true)) {
      serialNumber = new Asn1BigInteger();
      serialNumber.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 32, 2, len, true)) {
      signingAlg = new AlgorithmIdentifier();
      signingAlg.decode(decoder, false, len.value);
    }
    // issuer keeps its own tag inside [3]: decode is called with decodeTag true, so Name reads the
    // tag of whichever alternative is present.
    if (b.decodeNext((short) 0x80, (short) 0x20, 3, len, true)) {
      issuer = new Name();
      issuer.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 32, 4, len, true)) {
      validity = new OptionalValidity();
      validity.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 5, len, true)) {
      subject = new Name();
      subject.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 32, 6, len, true)) {
      publicKey = new SubjectPublicKeyInfo();
      publicKey.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0, 7, len, true)) {
      issuerUID = new UniqueIdentifier();
      issuerUID.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0, 8, len, true)) {
      subjectUID = new UniqueIdentifier();
      subjectUID.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 32, 9, len, true)) {
      extensions = new Extensions();
      extensions.decode(decoder, false, len.value);
    }
    // Fields must arrive in ascending tag order, and a leftover [0] to [9] tag means one was out
    // of order or repeated; for example, [5] followed by [3] reads subject, leaves [3] unread and
    // raises an order error.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80) || tag.matches(2, (short) 0x80) || tag.matches(3, (short) 0x80) || tag.matches(4, (short) 0x80) || tag.matches(5, (short) 0x80) || tag.matches(6, (short) 0x80) || tag.matches(7, (short) 0x80) || tag.matches(8, (short) 0x80) || tag.matches(9, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Clears every field so that decode on a reused object leaves absent fields null.
   */
  public void init() {
    version = null;
    serialNumber = null;
    signingAlg = null;
    issuer = null;
    validity = null;
    subject = null;
    publicKey = null;
    issuerUID = null;
    subjectUID = null;
    extensions = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (extensions != null) {
      // Implicit tagging on encode: extensions is written without its own SEQUENCE header, then a
      // constructed [9] header covers its contents; for example, 40 content bytes with a 2-byte
      // header add 42 to reverse_len.
      int extensions_len = extensions.encode(encoder, false);
      reverse_len += extensions_len + encoder.writeTaggedLength((short) 32, 9, extensions_len);
    }
    if (subjectUID != null) {
      int subjectUID_len = subjectUID.encode(encoder, false);
      reverse_len += subjectUID_len + encoder.writeTaggedLength((short) 0, 8, subjectUID_len);
    }
    if (issuerUID != null) {
      int issuerUID_len = issuerUID.encode(encoder, false);
      reverse_len += issuerUID_len + encoder.writeTaggedLength((short) 0, 7, issuerUID_len);
    }
    if (publicKey != null) {
      int publicKey_len = publicKey.encode(encoder, false);
      reverse_len += publicKey_len + encoder.writeTaggedLength((short) 32, 6, publicKey_len);
    }
    if (subject != null) {
      // subject is written with its own Name tag and then wrapped in [5], mirroring the explicit
      // decode.
      int subject_len = subject.encode(encoder, true);
      reverse_len += subject_len + encoder.writeTaggedLength((short) 0x20, 5, subject_len);
    }
    if (validity != null) {
      int validity_len = validity.encode(encoder, false);
      reverse_len += validity_len + encoder.writeTaggedLength((short) 32, 4, validity_len);
    }
    if (issuer != null) {
      int issuer_len = issuer.encode(encoder, true);
      reverse_len += issuer_len + encoder.writeTaggedLength((short) 0x20, 3, issuer_len);
    }
    if (signingAlg != null) {
      // signingAlg, validity, publicKey and extensions use constructed form 32 in their headers,
      // matching the form checked during decode.
      int signingAlg_len = signingAlg.encode(encoder, false);
      reverse_len += signingAlg_len + encoder.writeTaggedLength((short) 32, 2, signingAlg_len);
    }
    if (serialNumber != null) {
      int serialNumber_len = serialNumber.encode(encoder, false);
      reverse_len += serialNumber_len + encoder.writeTaggedLength((short) 0, 1, serialNumber_len);
    }
    if (version != null) {
      // version is written last because it must come first in the output; the primitive form 0
      // matches the INTEGER it replaces.
      int version_len = version.encode(encoder, false);
      reverse_len += version_len + encoder.writeTaggedLength((short) 0, 0, version_len);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
