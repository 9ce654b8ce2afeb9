/*
 * Holds a responder identifier as either a Name under context tag [1] or an OCTET STRING under
 * [2]. Both tags are explicit, so the wire form wraps the element's full encoding, its own tag
 * included. decode steps past the outer context tag and lets the element read its own tag and
 * length. encode writes the element with its tag and then adds the constructed context tag around
 * it.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Name;

/** Mapped from ResponderID ::= CHOICE {
                               byName   [1] Name,
                               byKey    [2] KeyHash
                       } (explicit tags) */
public class ResponderID extends Asn1Choice {

  /**
   * Choice IDs equal the context tag numbers, 1 and 2.
   */
  public static final byte _BYNAME = 1;
  public static final byte _BYKEY = 2;

  public ResponderID() {}

  public ResponderID(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_byName(Name byName) {
    setElement(_BYNAME, byName);
  }

  public void set_byKey(Asn1OctetString byKey) {
    setElement(_BYKEY, byKey);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    // The outer length is read only to step over the context header; the inner element's own
    // length bounds its decoding.
    int length = decoder.readLength(tag);
    if (tag.matches(1, (short) 0x80)) {
      Name value = new Name();
      setElement(_BYNAME, value);
      value.decode(decoder, true, 0);
    } else if (tag.matches(2, (short) 0x80)) {
      Asn1OctetString value = new Asn1OctetString();
      setElement(_BYKEY, value);
      value.decode(decoder, true, 0);
    } else {
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _BYNAME:
        len = element.encode(encoder, true);
        len += encoder.writeTaggedLength((short) 0x20, 1, len);
        break;
      case _BYKEY:
        // The element's byte count, tag included, becomes the length of the outer wrapper. For
        // example, a 20-byte key hash encodes as 22 bytes with its OCTET STRING header, and the
        // [2] header adds 2 more, so 24 is returned.
        len = element.encode(encoder, true);
        len += encoder.writeTaggedLength((short) 0x20, 2, len);
        break;
      default:
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    switch (choiceID) {
      case _BYNAME:
        return "byName";
      case _BYKEY:
        return "byKey";
      default:
        return "UNDEFINED";
    }
  }
}
