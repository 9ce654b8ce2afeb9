/*
 * Maps a SEQUENCE of two Time values, the start and end of a validity period. decode requires
 * both, in order, and throws Asn1MissingRequiredException when content runs out before either.
 * Each Time chooses UTCTime or GeneralizedTime from its own tag. encode writes notAfter before
 * notBefore because the reverse encoder fills output from the end.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from Validity ::= SEQUENCE {
                               notBefore   Time,
                               notAfter    Time
                       } */
public class Validity extends Asn1Type {

  public Time notBefore;

  public Time notAfter;

  public Validity() {}

  public Validity(Time notBefore, Time notAfter) {
    this.notBefore = notBefore;
    this.notAfter = notAfter;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Only remaining content is tested here, since Time reads and checks its own tag. An empty
    // SEQUENCE fails at this point on notBefore.
    if (!b.atEnd()) {
      notBefore = new Time();
      notBefore.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (!b.atEnd()) {
      notAfter = new Time();
      notAfter.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
  }

  /**
   * Clears both fields before decoding so nothing from an earlier decode survives.
   */
  public void init() {
    notBefore = null;
    notAfter = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    reverse_len += notAfter.encode(encoder, true);
    reverse_len += notBefore.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
