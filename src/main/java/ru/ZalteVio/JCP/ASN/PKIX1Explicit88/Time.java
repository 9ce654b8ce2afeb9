/*
 * Holds one of two time alternatives, UTCTime or GeneralizedTime, and converts it to and from
 * BER/DER. decode picks the alternative from the tag it peeks, records it with setElement and lets
 * that time type read its own tag and contents. encode dispatches on choiceID, and getElemName
 * reports the alternative's schema name.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from Time ::= CHOICE {
                               utcTime       UTCTime,
                               generalTime   GeneralizedTime
                       } */
public class Time extends Asn1Choice {

  public static final byte _UTCTIME = 1;
  public static final byte _GENERALTIME = 2;

  public Time() {}

  public Time(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_utcTime(Asn1UTCTime utcTime) {
    setElement(_UTCTIME, utcTime);
  }

  public void set_generalTime(Asn1GeneralizedTime generalTime) {
    setElement(_GENERALTIME, generalTime);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    int length = decoder.readLength(tag);
    // Universal tag 23 selects UTCTime and 24 selects GeneralizedTime. Every other tag throws
    // Asn1InvalidChoiceOptionException, so a caller holding an optional Time must check the tag
    // first, as TBSCertList does for nextUpdate.
    if (tag.matches(23, (short) 0)) {
      Asn1UTCTime value = new Asn1UTCTime();
      setElement(_UTCTIME, value);
      // Rewinds so the time value's decode, called with true, reads the tag and length again
      // itself.
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else if (tag.matches(24, (short) 0)) {
      Asn1GeneralizedTime value = new Asn1GeneralizedTime();
      setElement(_GENERALTIME, value);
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
      case _UTCTIME:
        len = element.encode(encoder, true);
        break;
      case _GENERALTIME:
        len = element.encode(encoder, true);
        break;
      default:
        // A Time built through the two-argument constructor with any choiceID other than 1 or 2
        // fails here.
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    switch (choiceID) {
      case _UTCTIME:
        return "utcTime";
      case _GENERALTIME:
        return "generalTime";
      default:
        return "UNDEFINED";
    }
  }
}
