/*
 * Holds a non-empty SEQUENCE OF attribute type-and-value pairs. decode reads elements until the
 * content is used up, then rejects an empty result. encode checks the same lower bound before
 * writing, then writes the elements last to first so they appear in array order.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AttributeTypeAndValue;

/** Mapped from Controls ::= SEQUENCE SIZE (1..MAX) OF AttributeTypeAndValue */
public class Controls extends Asn1Type {

  public AttributeTypeAndValue[] elements;

  public Controls() {}

  public Controls(AttributeTypeAndValue[] elements) {
    this.elements = elements;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int length = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    java.util.ArrayList<AttributeTypeAndValue> list = new java.util.ArrayList<>();
    int start = decoder.position;
    // An indefinite length ends at the end-of-contents octets, which are consumed here.
    while (length == INDEFINITE_LENGTH ? !decoder.matchTag((short) 0, (short) 0, 0, null, null) : decoder.position - start < length) {
      AttributeTypeAndValue element = new AttributeTypeAndValue();
      element.decode(decoder, true, 0);
      list.add(element);
    }
    elements = list.toArray(new AttributeTypeAndValue[0]);
    // The size check runs after the whole sequence is read, so an empty SEQUENCE is consumed first
    // and then refused with a constraint violation.
    if (elements.length < 1) {
      throw new Asn1ConsVioException("elements.length", elements.length);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    // Because the check comes before any encoding, nothing is written to the encoder when the
    // array is empty.
    if (elements.length < 1) {
      throw new Asn1ConsVioException("elements.length", elements.length);
    }
    int reverse_len = 0;
    for (int i = elements.length - 1; i >= 0; i--) {
      reverse_len += elements[i].encode(encoder, true);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
