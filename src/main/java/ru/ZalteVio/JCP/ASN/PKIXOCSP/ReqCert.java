/*
 * Holds one of three request alternatives: an untagged CertID SEQUENCE, an IssuerAndSerialNumber
 * under context tag [0], or a Certificate under [1]. decode peeks at the next tag to choose the
 * alternative and hands the rest to that type. encode writes the element and, for the two tagged
 * alternatives, puts a constructed context tag over its contents in place of the element's own
 * tag.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax.IssuerAndSerialNumber;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Certificate;

/** Mapped from ReqCert ::= CHOICE {
                               certID         CertID,
                               issuerSerial   [0] IssuerAndSerialNumber,
                               pKCert         [1] Certificate
                       } (implicit tags; Request accepts these three tags) */
public class ReqCert extends Asn1Choice {

  public static final byte _CERTID = 1;
  public static final byte _ISSUERSERIAL = 2;
  public static final byte _PKCERT = 3;

  public ReqCert() {}

  public ReqCert(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_certID(CertID certID) {
    setElement(_CERTID, certID);
  }

  public void set_issuerSerial(IssuerAndSerialNumber issuerSerial) {
    setElement(_ISSUERSERIAL, issuerSerial);
  }

  public void set_pKCert(Certificate pKCert) {
    setElement(_PKCERT, pKCert);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    int length = decoder.readLength(tag);
    if (tag.matches(16, (short) 0)) {
      CertID value = new CertID();
      setElement(_CERTID, value);
      // peekTag and readLength have already moved past the SEQUENCE header. Rewinding to the mark
      // lets CertID.decode, called with decodeTag true, match that header itself.
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else if (tag.matches(0, (short) 0x80)) {
      IssuerAndSerialNumber value = new IssuerAndSerialNumber();
      setElement(_ISSUERSERIAL, value);
      // Implicit tagging means the [0] tag replaces the SEQUENCE tag. The element therefore
      // decodes only its contents, bounded by the length read from the context tag; the [1] branch
      // works the same way.
      value.decode(decoder, false, length);
    } else if (tag.matches(1, (short) 0x80)) {
      Certificate value = new Certificate();
      setElement(_PKCERT, value);
      value.decode(decoder, false, length);
    } else {
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _CERTID:
        // CertID carries no added tag, so it is written with its own SEQUENCE header.
        len = element.encode(encoder, true);
        break;
      case _ISSUERSERIAL:
        len = element.encode(encoder, false);
        // 0x20 marks the context tag as constructed, matching the SEQUENCE contents it replaces
        // the header of.
        len += encoder.writeTaggedLength((short) 0x20, 0, len);
        break;
      case _PKCERT:
        len = element.encode(encoder, false);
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
      case _CERTID:
        return "certID";
      case _ISSUERSERIAL:
        return "issuerSerial";
      case _PKCERT:
        return "pKCert";
      default:
        return "UNDEFINED";
    }
  }
}
