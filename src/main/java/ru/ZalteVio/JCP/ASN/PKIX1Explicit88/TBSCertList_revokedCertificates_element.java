/*
 * Maps one revoked-certificate entry: a serial number, a revocation time and optional entry
 * extensions. decode requires an INTEGER-tagged serial number and then treats any further content
 * as the Time. It reads the extensions only if a SEQUENCE tag follows, and rejects a trailing
 * INTEGER or SEQUENCE as out of order. encode writes extensions, then the date, then the serial
 * number, matching the reverse encoder.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from SEQUENCE {
                               userCertificate      CertificateSerialNumber,
                               revocationDate       Time,
                               crlEntryExtensions   Extensions OPTIONAL
                       } */
public class TBSCertList_revokedCertificates_element extends Asn1Type {

  public CertificateSerialNumber userCertificate;

  public Time revocationDate;

  public Extensions crlEntryExtensions;

  public TBSCertList_revokedCertificates_element() {}

  public TBSCertList_revokedCertificates_element(CertificateSerialNumber userCertificate, Time revocationDate, Extensions crlEntryExtensions) {
    this.userCertificate = userCertificate;
    this.revocationDate = revocationDate;
    this.crlEntryExtensions = crlEntryExtensions;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The serial number must be the first element and carry universal tag 2. Anything else,
    // including empty content, raises Asn1MissingRequiredException.
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      userCertificate = new CertificateSerialNumber();
      userCertificate.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Time picks its alternative from the next tag itself, so only remaining content is checked
    // here. A non-time tag fails inside Time.decode.
    if (!b.atEnd()) {
      revocationDate = new Time();
      revocationDate.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      crlEntryExtensions = new Extensions();
      crlEntryExtensions.decode(decoder, true, len.value);
    }
    // A further INTEGER or SEQUENCE after the last field signals misplaced fields and raises
    // Asn1SeqOrderException.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(2, (short) 0) || tag.matches(16, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Resets every field so that crlEntryExtensions reads null after decoding an entry without
   * extensions, even when the object is reused.
   */
  public void init() {
    userCertificate = null;
    revocationDate = null;
    crlEntryExtensions = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (crlEntryExtensions != null) {
      reverse_len += crlEntryExtensions.encode(encoder, true);
    }
    reverse_len += revocationDate.encode(encoder, true);
    reverse_len += userCertificate.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
