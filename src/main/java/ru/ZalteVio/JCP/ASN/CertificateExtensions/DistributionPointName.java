/*
 * Maps a choice between a full list of general names and a name relative to the CRL issuer, each
 * carried under an implicit context tag. On decode, the tag on the wire picks the alternative. On
 * encode, choiceID picks the tag. Each choice ID is its tag number plus one.
 */
package ru.ZalteVio.JCP.ASN.CertificateExtensions;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.RelativeDistinguishedName;

/** Mapped from DistributionPointName ::= CHOICE {
                               fullName                [0] GeneralNames,
                               nameRelativeToCRLIssuer [1] RelativeDistinguishedName
                       } (implicit tags) */
public class DistributionPointName extends Asn1Choice {

  /**
   * _FULLNAME pairs with tag [0], and _NAMERELATIVETOCRLISSUER with [1].
   */
  public static final byte _FULLNAME = 1;
  public static final byte _NAMERELATIVETOCRLISSUER = 2;

  public DistributionPointName() {}

  public DistributionPointName(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_fullName(GeneralNames fullName) {
    setElement(_FULLNAME, fullName);
  }

  public void set_nameRelativeToCRLIssuer(RelativeDistinguishedName nameRelativeToCRLIssuer) {
    setElement(_NAMERELATIVETOCRLISSUER, nameRelativeToCRLIssuer);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    // The length under the context tag is passed to the alternative. The alternative decodes with
    // decodeTag false, because the context tag takes the place of its own universal tag.
    int length = decoder.readLength(tag);
    if (tag.matches(0, (short) 0x80)) {
      GeneralNames value = new GeneralNames();
      // setElement runs before decode, so if decode throws, the choice already holds the partly
      // filled alternative.
      setElement(_FULLNAME, value);
      value.decode(decoder, false, length);
    } else if (tag.matches(1, (short) 0x80)) {
      RelativeDistinguishedName value = new RelativeDistinguishedName();
      setElement(_NAMERELATIVETOCRLISSUER, value);
      value.decode(decoder, false, length);
    } else {
      // Any other tag ends here, including every universal tag, since matches also checks the
      // context class 0x80.
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _FULLNAME:
        // The element writes only its content (false). A constructed [0] header with that content
        // length is then put in front.
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0x20, 0, len);
        break;
      case _NAMERELATIVETOCRLISSUER:
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0x20, 1, len);
        break;
      default:
        // Reached when choiceID is neither of the two constants.
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    switch (choiceID) {
      case _FULLNAME:
        return "fullName";
      case _NAMERELATIVETOCRLISSUER:
        return "nameRelativeToCRLIssuer";
      default:
        return "UNDEFINED";
    }
  }
}
