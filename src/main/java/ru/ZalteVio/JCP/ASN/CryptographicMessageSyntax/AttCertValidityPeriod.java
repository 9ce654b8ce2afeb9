/*
 * Decodes and encodes a validity window made of two GeneralizedTime values, both required and in a
 * fixed order. Decoding clears the fields, then reads each time only if the next element carries
 * the universal GeneralizedTime tag (24), failing at the first one missing. Encoding writes the
 * end time before the start time because the output is built back to front, which leaves the start
 * time first in the result.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from AttCertValidityPeriod ::= SEQUENCE {
                               notBeforeTime   GeneralizedTime,
                               notAfterTime    GeneralizedTime
                       } */
public class AttCertValidityPeriod extends Asn1Type {

  public Asn1GeneralizedTime notBeforeTime;

  public Asn1GeneralizedTime notAfterTime;

  public AttCertValidityPeriod() {}

  public AttCertValidityPeriod(Asn1GeneralizedTime notBeforeTime, Asn1GeneralizedTime notAfterTime) {
    this.notBeforeTime = notBeforeTime;
    this.notAfterTime = notAfterTime;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing first means a reused object never keeps a time from an earlier decode; if decoding
    // stops midway, the fields already read stay set and the rest stay null.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0, (short) 0, 24, len, false)) {
      notBeforeTime = new Asn1GeneralizedTime();
      notBeforeTime.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 24, len, false)) {
      notAfterTime = new Asn1GeneralizedTime();
      notAfterTime.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Leftover content that is another GeneralizedTime is reported as an ordering error; leftover
    // content with any other tag raises nothing here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(24, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    notBeforeTime = null;
    notAfterTime = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    reverse_len += notAfterTime.encode(encoder, true);
    reverse_len += notBeforeTime.encode(encoder, true);
    if (encodeTag) {
      // The SEQUENCE header is written last, once reverse_len holds the combined size of both
      // times.
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
