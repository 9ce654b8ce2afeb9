/*
 * Holds one of two alternatives, a Certificate or an EncryptedValue, each carried under its own
 * explicit context tag, [0] or [1]. A caller picks the alternative with a setter or the
 * two-argument constructor, which store the choice number together with the element. encode writes
 * the element with its own tag and wraps it in the matching constructed context tag. decode goes
 * the other way, choosing the alternative from the next tag.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Certificate;
import ru.ZalteVio.JCP.ASN.PKIXCRMF.EncryptedValue;

/** Mapped from CertOrEncCert ::= CHOICE {
                               certificate     [0] Certificate,
                               encryptedCert   [1] EncryptedValue
                       } (explicit tags) */
public class CertOrEncCert extends Asn1Choice {

  /**
   * Choice numbers stored by setElement and switched on by encode and getElemName; they are not
   * the tag numbers, which are 0 and 1.
   */
  public static final byte _CERTIFICATE = 1;
  public static final byte _ENCRYPTEDCERT = 2;

  public CertOrEncCert() {}

  public CertOrEncCert(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_certificate(Certificate certificate) {
    setElement(_CERTIFICATE, certificate);
  }

  public void set_encryptedCert(EncryptedValue encryptedCert) {
    setElement(_ENCRYPTEDCERT, encryptedCert);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    int length = decoder.readLength(tag);
    // Only context-class tags [0] and [1] are accepted, and the element is stored before its
    // decode runs; any other tag ends decoding with an invalid-choice error.
    if (tag.matches(0, (short) 0x80)) {
      Certificate value = new Certificate();
      setElement(_CERTIFICATE, value);
      value.decode(decoder, true, 0);
    } else if (tag.matches(1, (short) 0x80)) {
      EncryptedValue value = new EncryptedValue();
      setElement(_ENCRYPTEDCERT, value);
      value.decode(decoder, true, 0);
    } else {
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    // With no choice set, or an unknown one, nothing is written and an invalid-choice error is
    // thrown. Example: if a certificate's own encoding is 300 bytes, a [0] header goes in front of
    // it and len is 300 plus the header's size.
    switch (choiceID) {
      case _CERTIFICATE:
        len = element.encode(encoder, true);
        len += encoder.writeTaggedLength((short) 0x20, 0, len);
        break;
      case _ENCRYPTEDCERT:
        len = element.encode(encoder, true);
        len += encoder.writeTaggedLength((short) 0x20, 1, len);
        break;
      default:
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    switch (choiceID) {
      case _CERTIFICATE:
        return "certificate";
      case _ENCRYPTEDCERT:
        return "encryptedCert";
      default:
        return "UNDEFINED";
    }
  }
}
