/*
 * Wraps the single-alternative CHOICE used for distinguished names. decode accepts only a
 * universal SEQUENCE (tag 16) and stores it as an RDNSequence, and encode delegates to that
 * element. getElemName returns the alternative's name, or "UNDEFINED".
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from Name ::= CHOICE { rdnSequence RDNSequence } */
public class Name extends Asn1Choice {

  public static final byte _RDNSEQUENCE = 1;

  public Name() {}

  public Name(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_rdnSequence(RDNSequence rdnSequence) {
    setElement(_RDNSEQUENCE, rdnSequence);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    // The tag and length are read only to test the alternative. resetToMark lets RDNSequence
    // decode its own SEQUENCE header, since it is called with decodeTag true.
    int length = decoder.readLength(tag);
    if (tag.matches(16, (short) 0)) {
      RDNSequence value = new RDNSequence();
      setElement(_RDNSEQUENCE, value);
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else {
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    // Any choiceID other than _RDNSEQUENCE throws, so set_rdnSequence or the two-argument
    // constructor must run before encoding.
    switch (choiceID) {
      case _RDNSEQUENCE:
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
      case _RDNSEQUENCE:
        return "rdnSequence";
      default:
        return "UNDEFINED";
    }
  }
}
