/*
 * Represents the two ways the signed input names its origin: a sender name under an explicit [0]
 * tag, or an untagged MAC value. decode tells them apart by the next tag alone, [0] for sender and
 * a universal SEQUENCE for publicKeyMAC. It stores the chosen value through setElement before
 * decoding it. encode either wraps the name in a constructed [0] header or writes the MAC value
 * with only its own SEQUENCE header.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName;

/** Mapped from CHOICE {
                               sender         [0] GeneralName,
                               publicKeyMAC   PKMACValue
                       } (GeneralName is a CHOICE, so its tag is explicit) */
public class POPOSigningKeyInput_authInfo extends Asn1Choice {

  public static final byte _SENDER = 1;
  public static final byte _PUBLICKEYMAC = 2;

  public POPOSigningKeyInput_authInfo() {}

  public POPOSigningKeyInput_authInfo(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_sender(GeneralName sender) {
    setElement(_SENDER, sender);
  }

  public void set_publicKeyMAC(PKMACValue publicKeyMAC) {
    setElement(_PUBLICKEYMAC, publicKeyMAC);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    // Once the tag and length are read, the sender branch goes on with the inner content. The MAC
    // branch rewinds instead, because the SEQUENCE tag belongs to PKMACValue itself.
    int length = decoder.readLength(tag);
    if (tag.matches(0, (short) 0x80)) {
      GeneralName value = new GeneralName();
      setElement(_SENDER, value);
      // The [0] wrapper is explicit, so GeneralName reads its own inner tag and length, and the 0
      // is not used.
      value.decode(decoder, true, 0);
    } else if (tag.matches(16, (short) 0)) {
      PKMACValue value = new PKMACValue();
      setElement(_PUBLICKEYMAC, value);
      // Rewinding lets PKMACValue match the SEQUENCE tag it expects. With decodeTag true it takes
      // its content length from that tag.
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else {
      // Any other tag, such as a BIT STRING, is not a valid alternative.
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _SENDER:
        len = element.encode(encoder, true);
        // For a sender whose GeneralName encodes to 12 bytes, a one-byte tag and a one-byte length
        // add 2, so len is 14.
        len += encoder.writeTaggedLength((short) 0x20, 0, len);
        break;
      case _PUBLICKEYMAC:
        len = element.encode(encoder, true);
        // No wrapper is written: this alternative is recognised by the SEQUENCE tag that
        // PKMACValue.encode writes itself.
        break;
      default:
        // A choiceID outside the two constants has no encoding.
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    switch (choiceID) {
      case _SENDER:
        return "sender";
      case _PUBLICKEYMAC:
        return "publicKeyMAC";
      default:
        return "UNDEFINED";
    }
  }
}
