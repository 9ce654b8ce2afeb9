/*
 * Carries a certificate or encrypted certificate, with an optional EncryptedValue under [0] and an
 * optional PKIPublicationInfo under [1], both explicitly tagged. decode hands the first element to
 * CertOrEncCert, which picks its alternative by tag, and then tries the two context tags in order.
 * encode writes from publicationInfo back to certOrEncCert, wrapping each optional field in its
 * constructed context tag.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIXCRMF.EncryptedValue;
import ru.ZalteVio.JCP.ASN.PKIXCRMF.PKIPublicationInfo;

/** Mapped from CertifiedKeyPair ::= SEQUENCE {
                               certOrEncCert     CertOrEncCert,
                               privateKey        [0] EncryptedValue OPTIONAL,
                               publicationInfo   [1] PKIPublicationInfo OPTIONAL
                       } (explicit tags) */
public class CertifiedKeyPair extends Asn1Type {

  public CertOrEncCert certOrEncCert;

  public EncryptedValue privateKey;

  public PKIPublicationInfo publicationInfo;

  public CertifiedKeyPair() {}

  public CertifiedKeyPair(CertOrEncCert certOrEncCert, EncryptedValue privateKey, PKIPublicationInfo publicationInfo) {
    this.certOrEncCert = certOrEncCert;
    this.privateKey = privateKey;
    this.publicationInfo = publicationInfo;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The first field is a CHOICE with no tag of its own to match, so it is decoded whenever any
    // content remains; CertOrEncCert itself rejects any tag other than [0] or [1].
    if (!b.atEnd()) {
      certOrEncCert = new CertOrEncCert();
      certOrEncCert.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Explicit tag: the outer constructed [0] is matched here, and the inner EncryptedValue then
    // reads its own SEQUENCE tag, hence decodeTag true.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      privateKey = new EncryptedValue();
      privateKey.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      publicationInfo = new PKIPublicationInfo();
      publicationInfo.decode(decoder, true, len.value);
    }
    // A [0] or [1] still left over means an optional field came after its successor or appeared
    // twice.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    certOrEncCert = null;
    privateKey = null;
    publicationInfo = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (publicationInfo != null) {
      int publicationInfo_len = publicationInfo.encode(encoder, true);
      // The inner value is written with its own tag first, then the [1] header over its length,
      // and both sizes are added; for example, 20 inner bytes with a 2-byte header add 22.
      reverse_len += publicationInfo_len + encoder.writeTaggedLength((short) 0x20, 1, publicationInfo_len);
    }
    if (privateKey != null) {
      int privateKey_len = privateKey.encode(encoder, true);
      reverse_len += privateKey_len + encoder.writeTaggedLength((short) 0x20, 0, privateKey_len);
    }
    reverse_len += certOrEncCert.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
