/*
 * Maps a certificate serial number paired with an issuer name. Decode requires both, in that
 * order: the serial number as universal INTEGER (tag 2), and the issuer as whatever element
 * follows it. Encode writes the issuer before the serial number, because the output is built from
 * the end backwards.
 */
package ru.ZalteVio.JCP.ASN.CertificateExtensions;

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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.CertificateSerialNumber;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Name;

/** Mapped from CertificateExactAssertion ::= SEQUENCE {
                               serialNumber   CertificateSerialNumber,
                               issuer         Name
                       } */
public class CertificateExactAssertion extends Asn1Type {

  public CertificateSerialNumber serialNumber;

  public Name issuer;

  public CertificateExactAssertion() {}

  public CertificateExactAssertion(CertificateSerialNumber serialNumber, Name issuer) {
    this.serialNumber = serialNumber;
    this.issuer = issuer;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Both fields are reset to null, so a failed decode does not leave values from an earlier one.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      serialNumber = new CertificateSerialNumber();
      serialNumber.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // The issuer is not matched by tag. Any remaining element is handed to Name, which reads its
    // own tag, so 0 is passed as the length.
    if (!b.atEnd()) {
      issuer = new Name();
      issuer.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Only a second INTEGER after the issuer counts as out of order. Other trailing content is
    // left unread.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(2, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    serialNumber = null;
    issuer = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Each encode returns the bytes it wrote. The sum becomes the length in the SEQUENCE header.
    reverse_len += issuer.encode(encoder, true);
    reverse_len += serialNumber.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
