/*
 * Pairs a required status, read under the universal INTEGER tag, with optional free text under
 * constructed context tag [0], and converts the pair to and from BER/DER. decode clears both
 * fields, reads status, and then reads the text if its tag is present. encode writes in reverse
 * through the ReverseEncoder, so the text goes down first and ends up after the status.
 */
package ru.ZalteVio.JCP.ASN.Name_Service;

public class NSStatusInfo extends com.solnero.asn1j.runtime.Asn1Type {
  public NSStatus status;
  public ru.ZalteVio.JCP.ASN.CPPKIXCMP.PKIFreeText statusString;

  public NSStatusInfo() {
  }

  @Override
  public void decode(com.solnero.asn1j.runtime.TagDecoder td, boolean expl, int len)
      throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
    len = expl ? matchTag(td, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE) : len;
    init();
    com.solnero.asn1j.runtime.ContentBounds cb = new com.solnero.asn1j.runtime.ContentBounds(td, len);
    com.solnero.asn1j.runtime.IntHolder content = new com.solnero.asn1j.runtime.IntHolder();
    boolean optPresent;
    /* status */
    optPresent = cb.decodeNext(
        (short) 0, (short) 0, 2, content, false);
    if (optPresent) {
      {
        status = new NSStatus();
        // status reads its own INTEGER header because expl is true.
        status.decode(td, true, content.value);
      }
    } else // 'status' is required
    {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(td);
    }
    /* statusString */
    optPresent = cb.decodeNext(
        (short) 0x80, (short) 0x20, 0, content, true);
    if (optPresent) {
      {
        statusString = new ru.ZalteVio.JCP.ASN.CPPKIXCMP.PKIFreeText();
        statusString.decode(td, false, content.value);
      }
    }
    // Only a repeated INTEGER or a [0] tag is rejected; other trailing content is ignored.
    if (!cb.atEnd()) {
      // Content is left over;
      com.solnero.asn1j.runtime.Asn1Tag tag;
      tag = td.peekTag();
      // a tag of an earlier element here means the elements are out of order.
      if (((tag.matches(2, (short) 0))
          || (tag.matches(0, (short) 0x80)))) {
        throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
      }
    }
  }

  @Override
  public int encode(com.solnero.asn1j.runtime.ReverseEncoder enc, boolean expl)
      throws com.solnero.asn1j.runtime.Asn1Exception {
    int len = 0;
    /* statusString */
    if (statusString != null) {
      int nwr = statusString.encode(enc, false);
      len += nwr;
      // nwr covers only the text's encoding. The constructed [0] header written after it precedes
      // it in the bytes.
      len += enc.writeTaggedLength((short) 0x20, 0, nwr);
    }
    /* status */
    {
      // status must be non-null when encoding.
      int nwr = status.encode(enc, true);
      len += nwr;
    }
    if (expl) {
      len += enc.writeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, len);
    }
    return len;
  }

  public void init() {
    this.status = null;
    this.statusString = null;
  }

  public NSStatusInfo(
      NSStatus _status,
      ru.ZalteVio.JCP.ASN.CPPKIXCMP.PKIFreeText _statusString) {
    this.status = _status;
    this.statusString = _statusString;
  }

  /**
   * statusString stays null, so encode writes only the status.
   */
  public NSStatusInfo(NSStatus _status) {
    this.status = _status;
  }

  /**
   * handy way to construct class from primitive values
   */
  public NSStatusInfo(long _status,
      ru.ZalteVio.JCP.ASN.CPPKIXCMP.PKIFreeText _statusString) {
    this.status = new NSStatus(_status);
    this.statusString =_statusString;
  }

  /**
   * handy way to construct class handling minimal number of fields
   * (primitive type version)
   */
  public NSStatusInfo(long _status) {
    // The long goes straight to NSStatus, and statusString stays null.
    this.status = new NSStatus(_status);
  }
}
