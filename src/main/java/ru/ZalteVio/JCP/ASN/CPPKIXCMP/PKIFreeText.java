/*
 * Holds a non-empty list of UTF8String values and converts it to and from a SEQUENCE OF. Decode
 * reads strings until the content length is used up or the end-of-contents octets appear, and only
 * then rejects an empty result. Encode applies the same size rule before it writes anything.
 */
package ru.ZalteVio.JCP.ASN.CPPKIXCMP;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from PKIFreeText ::= SEQUENCE SIZE (1..MAX) OF UTF8String */
public class PKIFreeText extends Asn1Type {

  public Asn1UTF8String[] elements;

  public PKIFreeText() {}

  public PKIFreeText(Asn1UTF8String[] elements) {
    this.elements = elements;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int length = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    java.util.ArrayList<Asn1UTF8String> list = new java.util.ArrayList<>();
    // Definite lengths are counted from this position, so the loop stops once the bytes read since
    // here reach length.
    int start = decoder.position;
    // An indefinite length ends at the end-of-contents octets, which are consumed here.
    while (length == INDEFINITE_LENGTH ? !decoder.matchTag((short) 0, (short) 0, 0, null, null) : decoder.position - start < length) {
      Asn1UTF8String element = new Asn1UTF8String();
      // Each string reads its own UTF8String tag, so no length is passed to it.
      element.decode(decoder, true, 0);
      list.add(element);
    }
    // elements is assigned before the size check, so a decode that throws here leaves an empty
    // array in the field.
    elements = list.toArray(new Asn1UTF8String[0]);
    if (elements.length < 1) {
      throw new Asn1ConsVioException("elements.length", elements.length);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    if (elements.length < 1) {
      throw new Asn1ConsVioException("elements.length", elements.length);
    }
    int reverse_len = 0;
    // Elements are encoded last to first. For two strings "ab", each encodes as 4 bytes (tag,
    // length, two octets), so reverse_len is 8 before the SEQUENCE header is added.
    for (int i = elements.length - 1; i >= 0; i--) {
      reverse_len += elements[i].encode(encoder, true);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
