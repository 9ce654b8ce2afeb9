/*
 * Decodes and encodes a CHOICE between an IssuerAndSerialNumber and a SubjectKeyIdentifier,
 * telling them apart only by the next tag in the input. The selected alternative and its choiceID
 * are held through setElement, which the constructor, the set_ methods and decode all use. encode
 * delegates entirely to the held element, so the choice adds no bytes of its own around it.
 * getElemName reports which alternative is currently set, for display or diagnostics.
 */
package ru.ZalteVio.JCP.ASN.ExtendedSecurityServices;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.SubjectKeyIdentifier;
import ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax.IssuerAndSerialNumber;

/** Mapped from EntityIdentifier ::= CHOICE {
                               issuerAndSerialNumber   IssuerAndSerialNumber,
                               subjectKeyIdentifier    SubjectKeyIdentifier
                       } */
public class EntityIdentifier extends Asn1Choice {

  /**
   * choiceID values for the two alternatives; encode throws and getElemName returns UNDEFINED for
   * any other value.
   */
  public static final byte _ISSUERANDSERIALNUMBER = 1;
  public static final byte _SUBJECTKEYIDENTIFIER = 2;

  public EntityIdentifier() {}

  public EntityIdentifier(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_issuerAndSerialNumber(IssuerAndSerialNumber issuerAndSerialNumber) {
    setElement(_ISSUERANDSERIALNUMBER, issuerAndSerialNumber);
  }

  public void set_subjectKeyIdentifier(SubjectKeyIdentifier subjectKeyIdentifier) {
    setElement(_SUBJECTKEYIDENTIFIER, subjectKeyIdentifier);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    // Reading the length moves past the tag, which is why each branch below rewinds before
    // delegating.
    int length = decoder.readLength(tag);
    // Universal tag 16 (SEQUENCE) selects IssuerAndSerialNumber; universal tag 4 (OCTET STRING)
    // selects SubjectKeyIdentifier.
    if (tag.matches(16, (short) 0)) {
      IssuerAndSerialNumber value = new IssuerAndSerialNumber();
      setElement(_ISSUERANDSERIALNUMBER, value);
      // resetToMark returns to the start of the tag so the alternative can read and check its own
      // tag with decodeTag true.
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else if (tag.matches(4, (short) 0)) {
      SubjectKeyIdentifier value = new SubjectKeyIdentifier();
      setElement(_SUBJECTKEYIDENTIFIER, value);
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else {
      // Any other tag fails here, leaving the element set by an earlier decode unchanged.
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _ISSUERANDSERIALNUMBER:
        // Each alternative writes its own tag, so the returned length is the element's full
        // encoding.
        len = element.encode(encoder, true);
        break;
      case _SUBJECTKEYIDENTIFIER:
        len = element.encode(encoder, true);
        break;
      default:
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    switch (choiceID) {
      case _ISSUERANDSERIALNUMBER:
        return "issuerAndSerialNumber";
      case _SUBJECTKEYIDENTIFIER:
        return "subjectKeyIdentifier";
      default:
        return "UNDEFINED";
    }
  }
}
