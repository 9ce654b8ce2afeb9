/*
 * Holds one of three context-tagged alternatives (a NULL, a RevokedInfo or an UnknownInfo) as the
 * choice ID plus element kept by Asn1Choice. decode picks the alternative from the next tag's
 * number and decodes only its contents, using the length read from that tag. encode writes the
 * element without its own tag and then prefixes the context tag. The tag numbers on both sides
 * must therefore stay in step with the _GOOD, _REVOKED and _UNKNOWN IDs.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from CertStatus ::= CHOICE {
                               good      [0] IMPLICIT NULL,
                               revoked   [1] IMPLICIT RevokedInfo,
                               unknown   [2] IMPLICIT UnknownInfo
                       } */
public class CertStatus extends Asn1Choice {

  /**
   * Choice IDs stored by setElement; each is one more than its context tag number (0, 1 or 2) on
   * the wire.
   */
  public static final byte _GOOD = 1;
  public static final byte _REVOKED = 2;
  public static final byte _UNKNOWN = 3;

  public CertStatus() {}

  public CertStatus(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_good(Asn1Null good) {
    setElement(_GOOD, good);
  }

  public void set_revoked(RevokedInfo revoked) {
    setElement(_REVOKED, revoked);
  }

  public void set_unknown(UnknownInfo unknown) {
    setElement(_UNKNOWN, unknown);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    int length = decoder.readLength(tag);
    if (tag.matches(0, (short) 0x80)) {
      Asn1Null value = new Asn1Null();
      // The element is registered before its decode runs, so if that decode throws, the choice
      // already holds a partly filled element.
      setElement(_GOOD, value);
      value.decode(decoder, false, length);
    } else if (tag.matches(1, (short) 0x80)) {
      RevokedInfo value = new RevokedInfo();
      setElement(_REVOKED, value);
      value.decode(decoder, false, length);
    } else if (tag.matches(2, (short) 0x80)) {
      UnknownInfo value = new UnknownInfo();
      setElement(_UNKNOWN, value);
      value.decode(decoder, false, length);
    } else {
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _GOOD:
        len = element.encode(encoder, false);
        // The good and unknown alternatives get a context tag with form 0, while revoked gets form
        // 0x20 because RevokedInfo's contents are a constructed SEQUENCE. The returned length adds
        // that tag-and-length header to the element's content bytes.
        len += encoder.writeTaggedLength((short) 0, 0, len);
        break;
      case _REVOKED:
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0x20, 1, len);
        break;
      case _UNKNOWN:
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0, 2, len);
        break;
      default:
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    switch (choiceID) {
      case _GOOD:
        return "good";
      case _REVOKED:
        return "revoked";
      case _UNKNOWN:
        return "unknown";
      default:
        // An unset or unknown choice ID yields this marker instead of throwing, unlike encode.
        return "UNDEFINED";
    }
  }
}
