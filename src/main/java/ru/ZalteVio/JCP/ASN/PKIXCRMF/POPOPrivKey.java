/*
 * Represents a choice of three implicitly tagged alternatives, two bit strings and one integer,
 * told apart only by context tag number 0, 1 or 2. decode peeks the tag and reads its length, then
 * builds the matching value and registers it with setElement before decoding its content. That
 * content is decoded without a tag of its own, since the context tag takes its place. encode does
 * the reverse: it writes the bare content, then prefixes the context tag that choiceID selects.
 * For any choiceID other than the three constants, encode throws and getElemName returns
 * UNDEFINED.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from POPOPrivKey ::= CHOICE {
                               thisMessage         [0] BIT STRING,
                               subsequentMessage   [1] SubsequentMessage,
                               dhMAC               [2] BIT STRING
                       } */
public class POPOPrivKey extends Asn1Choice {

  public static final byte _THISMESSAGE = 1;
  public static final byte _SUBSEQUENTMESSAGE = 2;
  public static final byte _DHMAC = 3;

  public POPOPrivKey() {}

  /**
   * The pair goes to setElement unchanged; encode later rejects any id other than the three
   * constants.
   */
  public POPOPrivKey(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_thisMessage(Asn1BitString thisMessage) {
    setElement(_THISMESSAGE, thisMessage);
  }

  public void set_subsequentMessage(Asn1Integer subsequentMessage) {
    setElement(_SUBSEQUENTMESSAGE, subsequentMessage);
  }

  public void set_dhMAC(Asn1BitString dhMAC) {
    setElement(_DHMAC, dhMAC);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    // length is the content length of the tagged alternative. It is passed on because each
    // alternative is decoded with decodeTag false.
    int length = decoder.readLength(tag);
    if (tag.matches(0, (short) 0x80)) {
      Asn1BitString value = new Asn1BitString();
      setElement(_THISMESSAGE, value);
      // false tells the bit string not to read a tag, because [0] already stood in for the
      // universal BIT STRING tag.
      value.decode(decoder, false, length);
    } else if (tag.matches(1, (short) 0x80)) {
      Asn1Integer value = new Asn1Integer();
      setElement(_SUBSEQUENTMESSAGE, value);
      value.decode(decoder, false, length);
    } else if (tag.matches(2, (short) 0x80)) {
      Asn1BitString value = new Asn1BitString();
      setElement(_DHMAC, value);
      value.decode(decoder, false, length);
    } else {
      // A tag other than [0], [1] or [2] matches no alternative, and the exception carries that
      // tag.
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _THISMESSAGE:
        len = element.encode(encoder, false);
        // The first argument 0 marks a primitive encoding for every alternative here. For a bit
        // string with 5 content bytes, a one-byte tag and a one-byte length, len becomes 7.
        len += encoder.writeTaggedLength((short) 0, 0, len);
        break;
      case _SUBSEQUENTMESSAGE:
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0, 1, len);
        break;
      case _DHMAC:
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0, 2, len);
        break;
      default:
        // A choiceID that is not one of the constants has nothing to encode and raises
        // Asn1InvalidChoiceOptionException.
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    switch (choiceID) {
      case _THISMESSAGE:
        return "thisMessage";
      case _SUBSEQUENTMESSAGE:
        return "subsequentMessage";
      case _DHMAC:
        return "dhMAC";
      default:
        // Returned for any choiceID outside the three constants.
        return "UNDEFINED";
    }
  }
}
