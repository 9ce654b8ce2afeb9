/*
 * Holds one of two string alternatives, a NumericString or a PrintableString, and converts it to
 * and from BER/DER form. Decoding peeks the next tag to pick the alternative, records it with
 * setElement, then lets the chosen string type read its own tag and contents. Encoding dispatches
 * on the stored choiceID to the held element. The _NUMERIC and _PRINTABLE constants are the values
 * stored as choiceID and tested by encode and getElemName.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from PrivateDomainName ::= CHOICE {
                               numeric     NumericString (SIZE (1..ub-domain-name-length)),
                               printable   PrintableString (SIZE (1..ub-domain-name-length))
                       } */
public class PrivateDomainName extends Asn1Choice {

  /**
   * These are the choice identifiers that setElement records and encode switches on. A choice
   * built through the two-argument constructor with any other byte fails when encoded.
   */
  public static final byte _NUMERIC = 1;
  public static final byte _PRINTABLE = 2;

  public PrivateDomainName() {}

  public PrivateDomainName(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_numeric(Asn1NumericString numeric) {
    setElement(_NUMERIC, numeric);
  }

  public void set_printable(Asn1PrintableString printable) {
    setElement(_PRINTABLE, printable);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    int length = decoder.readLength(tag);
    // Universal tag 18 is NumericString and 19 is PrintableString. Any other tag raises
    // Asn1InvalidChoiceOptionException carrying the decoder and the tag.
    if (tag.matches(18, (short) 0)) {
      Asn1NumericString value = new Asn1NumericString();
      setElement(_NUMERIC, value);
      // Rewinds to the mark so the string's decode, which is called with true, reads its own tag
      // again before the contents.
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else if (tag.matches(19, (short) 0)) {
      Asn1PrintableString value = new Asn1PrintableString();
      setElement(_PRINTABLE, value);
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else {
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _NUMERIC:
        // The element is encoded with its own universal tag, because a CHOICE adds no tag of its
        // own. The explicit argument is not consulted.
        len = element.encode(encoder, true);
        break;
      case _PRINTABLE:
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
      case _NUMERIC:
        return "numeric";
      case _PRINTABLE:
        return "printable";
      default:
        return "UNDEFINED";
    }
  }
}
