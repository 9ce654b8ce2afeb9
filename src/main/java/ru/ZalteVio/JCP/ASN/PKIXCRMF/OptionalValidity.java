/*
 * Holds two optional validity bounds as Time values and converts them to and from ASN.1
 * tag-length-value bytes. decode reads the SEQUENCE header unless the caller already did, and
 * clears both fields with init. It then takes each bound only if its own context tag [0] or [1]
 * comes next, in that order. encode works the other way: it writes notAfter before notBefore and
 * the SEQUENCE header last, so the encoded fields appear in declaration order.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Time;

/** Mapped from OptionalValidity ::= SEQUENCE {
                               notBefore   [0] Time OPTIONAL,
                               notAfter    [1] Time OPTIONAL
                       } (Time is a CHOICE, so its tags are explicit) */
public class OptionalValidity extends Asn1Type {

  public Time notBefore;

  public Time notAfter;

  public OptionalValidity() {}

  public OptionalValidity(Time notBefore, Time notAfter) {
    this.notBefore = notBefore;
    this.notAfter = notAfter;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing first means a bound that is absent from this input stays null, rather than keeping
    // a value from an earlier decode of the same object.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      notBefore = new Time();
      notBefore.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      notAfter = new Time();
      notAfter.decode(decoder, true, len.value);
    }
    // A [0] that follows the [1] bound is out of order and rejected. For content [1] Time, [0]
    // Time, the first check misses and notAfter is read; the leftover [0] then raises
    // Asn1SeqOrderException. Other trailing tags raise nothing here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    notBefore = null;
    notAfter = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // If both bounds are null, only the SEQUENCE header is written, and decode reads that back as
    // two nulls.
    if (notAfter != null) {
      int notAfter_len = notAfter.encode(encoder, true);
      // The Time encoding is wrapped in a constructed [1] header, and the sum adds the header size
      // to the inner length.
      reverse_len += notAfter_len + encoder.writeTaggedLength((short) 0x20, 1, notAfter_len);
    }
    if (notBefore != null) {
      int notBefore_len = notBefore.encode(encoder, true);
      reverse_len += notBefore_len + encoder.writeTaggedLength((short) 0x20, 0, notBefore_len);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
