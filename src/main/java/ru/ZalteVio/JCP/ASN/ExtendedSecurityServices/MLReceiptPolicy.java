/*
 * Decodes and encodes a three-way CHOICE whose alternatives are told apart by the context-specific
 * tags [0], [1] and [2]. The none alternative is an implicitly tagged NULL, so this class reads
 * and writes the tag around its bare content. The two list alternatives are delegated whole, tags
 * included, after rewinding to the start of the tag. The selected element and its choiceID are
 * held via setElement, and encode and getElemName switch on that choiceID.
 */
package ru.ZalteVio.JCP.ASN.ExtendedSecurityServices;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from MLReceiptPolicy ::= CHOICE {
                               none           [0] NULL,
                               insteadOf      [1] SEQUENCE SIZE (1..MAX) OF GeneralNames,
                               inAdditionTo   [2] SEQUENCE SIZE (1..MAX) OF GeneralNames
                       } (implicit tags; insteadOf and inAdditionTo read and write their own tags) */
public class MLReceiptPolicy extends Asn1Choice {

  /**
   * choiceID values 1 to 3 mirror the tags [0] to [2] minus nothing more than an offset of one;
   * encode and getElemName treat any other value as undefined.
   */
  public static final byte _NONE = 1;
  public static final byte _INSTEADOF = 2;
  public static final byte _INADDITIONTO = 3;

  public MLReceiptPolicy() {}

  public MLReceiptPolicy(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_none(Asn1Null none) {
    setElement(_NONE, none);
  }

  public void set_insteadOf(MLReceiptPolicy_insteadOf insteadOf) {
    setElement(_INSTEADOF, insteadOf);
  }

  public void set_inAdditionTo(MLReceiptPolicy_inAdditionTo inAdditionTo) {
    setElement(_INADDITIONTO, inAdditionTo);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    Asn1Tag tag = decoder.peekTag();
    // Reading the length consumes the tag, so the NULL branch decodes content directly while the
    // other branches rewind first.
    int length = decoder.readLength(tag);
    // Tag [0] selects none: the tag has replaced the NULL's own tag, so the value is decoded with
    // decodeTag false and the length just read.
    if (tag.matches(0, (short) 0x80)) {
      Asn1Null value = new Asn1Null();
      setElement(_NONE, value);
      value.decode(decoder, false, length);
    } else if (tag.matches(1, (short) 0x80)) {
      MLReceiptPolicy_insteadOf value = new MLReceiptPolicy_insteadOf();
      setElement(_INSTEADOF, value);
      // Rewinding lets the insteadOf list read its own [1] tag, so the length passed in is not the
      // only source of bounds.
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else if (tag.matches(2, (short) 0x80)) {
      MLReceiptPolicy_inAdditionTo value = new MLReceiptPolicy_inAdditionTo();
      setElement(_INADDITIONTO, value);
      decoder.resetToMark();
      value.decode(decoder, true, length);
    } else {
      // Any tag outside [0] to [2] is rejected; MLData checks the same three tags before calling
      // this method.
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _NONE:
        // The NULL is encoded without its universal tag, and writeTaggedLength then adds the
        // implicit tag and length ahead of that content.
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0, 0, len);
        break;
      case _INSTEADOF:
        // The list alternatives write their own tag, so their length is returned as is, with no
        // extra header.
        len = element.encode(encoder, true);
        break;
      case _INADDITIONTO:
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
      case _NONE:
        return "none";
      case _INSTEADOF:
        return "insteadOf";
      case _INADDITIONTO:
        return "inAdditionTo";
      default:
        return "UNDEFINED";
    }
  }
}
