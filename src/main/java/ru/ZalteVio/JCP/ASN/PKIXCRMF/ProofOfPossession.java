/*
 * Represents four kinds of proof of possession as a choice selected by context tag [0] to [3].
 * decode peeks the tag and its length and stores a fresh value for the matching alternative
 * through setElement. raVerified and signature are implicitly tagged, so their content is read
 * with decodeTag false, using the length from the outer tag. keyEncipherment and keyAgreement are
 * explicitly tagged, so the inner POPOPrivKey tag is read again. encode mirrors this: implicit
 * alternatives are written bare and then given the context tag, while explicit ones keep their own
 * tag inside a constructed wrapper. The two POPOPrivKey alternatives share one type and differ
 * only in tag number.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from ProofOfPossession ::= CHOICE {
                               raVerified        [0] NULL,
                               signature         [1] POPOSigningKey,
                               keyEncipherment   [2] POPOPrivKey,
                               keyAgreement      [3] POPOPrivKey
                       } (implicit tags; POPOPrivKey is a CHOICE, so its tags are explicit) */
public class ProofOfPossession extends Asn1Choice {

  public static final byte _RAVERIFIED = 1;
  public static final byte _SIGNATURE = 2;
  public static final byte _KEYENCIPHERMENT = 3;
  public static final byte _KEYAGREEMENT = 4;

  public ProofOfPossession() {}

  public ProofOfPossession(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_raVerified(Asn1Null raVerified) {
    setElement(_RAVERIFIED, raVerified);
  }

  public void set_signature(POPOSigningKey signature) {
    setElement(_SIGNATURE, signature);
  }

  public void set_keyEncipherment(POPOPrivKey keyEncipherment) {
    setElement(_KEYENCIPHERMENT, keyEncipherment);
  }

  public void set_keyAgreement(POPOPrivKey keyAgreement) {
    setElement(_KEYAGREEMENT, keyAgreement);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    int length = decoder.readLength(tag);
    if (tag.matches(0, (short) 0x80)) {
      Asn1Null value = new Asn1Null();
      setElement(_RAVERIFIED, value);
      // A NULL has empty content, so length for a well-formed [0] is 0.
      value.decode(decoder, false, length);
    } else if (tag.matches(1, (short) 0x80)) {
      POPOSigningKey value = new POPOSigningKey();
      setElement(_SIGNATURE, value);
      // [1] replaces the SEQUENCE tag of POPOSigningKey, so its fields are read straight from the
      // length bytes of content.
      value.decode(decoder, false, length);
    } else if (tag.matches(2, (short) 0x80)) {
      POPOPrivKey value = new POPOPrivKey();
      setElement(_KEYENCIPHERMENT, value);
      // The [2] header is a wrapper; POPOPrivKey.decode then reads its own [0], [1] or [2] tag
      // inside it, and ignores both arguments passed here.
      value.decode(decoder, true, 0);
    } else if (tag.matches(3, (short) 0x80)) {
      POPOPrivKey value = new POPOPrivKey();
      setElement(_KEYAGREEMENT, value);
      // This works the same way as keyEncipherment; only the [3] tag number records which
      // alternative was chosen.
      value.decode(decoder, true, 0);
    } else {
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _RAVERIFIED:
        len = element.encode(encoder, false);
        // Form 0 keeps [0] primitive because NULL content is empty. The result is just the header,
        // for example 2 bytes with a one-byte tag and a zero length.
        len += encoder.writeTaggedLength((short) 0, 0, len);
        break;
      case _SIGNATURE:
        len = element.encode(encoder, false);
        // Form 0x20 marks [1] as constructed, because it replaces a SEQUENCE tag.
        len += encoder.writeTaggedLength((short) 0x20, 1, len);
        break;
      case _KEYENCIPHERMENT:
        // true keeps the inner POPOPrivKey tag, which the constructed [2] wrapper then encloses,
        // matching the explicit decode path.
        len = element.encode(encoder, true);
        len += encoder.writeTaggedLength((short) 0x20, 2, len);
        break;
      case _KEYAGREEMENT:
        len = element.encode(encoder, true);
        len += encoder.writeTaggedLength((short) 0x20, 3, len);
        break;
      default:
        // Raised when choiceID holds none of the four constants.
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    switch (choiceID) {
      case _RAVERIFIED:
        return "raVerified";
      case _SIGNATURE:
        return "signature";
      case _KEYENCIPHERMENT:
        return "keyEncipherment";
      case _KEYAGREEMENT:
        return "keyAgreement";
      default:
        return "UNDEFINED";
    }
  }
}
