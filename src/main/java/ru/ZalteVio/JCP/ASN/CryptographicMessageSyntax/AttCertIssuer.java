/*
 * Holds the issuer of an attribute certificate as one of two alternatives, a general-names list or
 * a [0]-tagged V2Form, with the chosen one recorded by the choice ID that setElement stores.
 * Decoding picks the alternative from the next tag, and encoding dispatches on the stored ID,
 * adding the [0] header only for the second form.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames;

/** Mapped from AttCertIssuer ::= CHOICE {
                               v1Form   GeneralNames,
                               v2Form   [0] V2Form
                       } (implicit tags) */
public class AttCertIssuer extends Asn1Choice {

  /**
   * Choice IDs stored by setElement; encode and getElemName switch on them.
   */
  public static final byte _V1FORM = 1;
  public static final byte _V2FORM = 2;

  public AttCertIssuer() {}

  public AttCertIssuer(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_v1Form(GeneralNames v1Form) {
    setElement(_V1FORM, v1Form);
  }

  public void set_v2Form(V2Form v2Form) {
    setElement(_V2FORM, v2Form);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    int length = decoder.readLength(tag);
    if (tag.matches(16, (short) 0)) {
      GeneralNames value = new GeneralNames();
      setElement(_V1FORM, value);
      // Rewinds to the mark so that GeneralNames reads the SEQUENCE header itself.
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else if (tag.matches(0, (short) 0x80)) {
      V2Form value = new V2Form();
      setElement(_V2FORM, value);
      // The [0] header has already been read and stands in for V2Form's own tag, so only its
      // content is decoded, bounded by length.
      value.decode(decoder, false, length);
    } else {
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _V1FORM:
        len = element.encode(encoder, true);
        break;
      case _V2FORM:
        // V2Form's content is written without its own tag, then the constructed [0] header goes in
        // front; 40 content bytes gain two header bytes, for 42 in total.
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0x20, 0, len);
        break;
      default:
        // Reached when no alternative has been set.
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    switch (choiceID) {
      case _V1FORM:
        return "v1Form";
      case _V2FORM:
        return "v2Form";
      default:
        return "UNDEFINED";
    }
  }
}
