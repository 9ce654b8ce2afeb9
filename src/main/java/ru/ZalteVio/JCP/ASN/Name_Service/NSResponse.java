/*
 * Pairs a response body with an error notice and reads or writes them in BER/DER. Both parts are
 * required and both are encoded as SEQUENCEs. decode takes the first SEQUENCE as nsRespInfo and
 * the second as nsErrorNote, telling them apart only by position. encode writes nsErrorNote first
 * through the ReverseEncoder, so nsRespInfo comes first in the bytes.
 */
package ru.ZalteVio.JCP.ASN.Name_Service;

public class NSResponse extends com.solnero.asn1j.runtime.Asn1Type {
  public NSRespInfo nsRespInfo;
  public NSErrorNotice nsErrorNote;

  public NSResponse() {
  }
  @Override
  public void decode(com.solnero.asn1j.runtime.TagDecoder td, boolean expl, int len)
      throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
    len = expl ? matchTag(td, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE) : len;
    // Clears both fields before reading, so after a failure only the parts read before it are set.
    init();
    com.solnero.asn1j.runtime.ContentBounds cb = new com.solnero.asn1j.runtime.ContentBounds(td, len);
    com.solnero.asn1j.runtime.IntHolder content = new com.solnero.asn1j.runtime.IntHolder();
    boolean optPresent;
    /* nsRespInfo */
    optPresent = cb.decodeNext(
        (short) 0, (short) 0x20, 16, content, false);
    if (optPresent) {
      {
        nsRespInfo = new NSRespInfo();
        nsRespInfo.decode(td, true, content.value);
      }
    } else // 'nsRespInfo' is required
    {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(td);
    }
    /* nsErrorNote */
    optPresent = cb.decodeNext(
        (short) 0, (short) 0x20, 16, content, false);
    if (optPresent) {
      {
        nsErrorNote = new NSErrorNotice();
        nsErrorNote.decode(td, true, content.value);
      }
    } else // 'nsErrorNote' is required
    {
      // An input with a single SEQUENCE fails here, because that SEQUENCE was already taken as
      // nsRespInfo.
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(td);
    }
    // Only a further SEQUENCE is rejected as out of order; other trailing tags are ignored.
    if (!cb.atEnd()) {
      // Content is left over;
      com.solnero.asn1j.runtime.Asn1Tag tag;
      tag = td.peekTag();
      // a tag of an earlier element here means the elements are out of order.
      if ((tag.matches(0x10, (short) 0))) {
        throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
      }
    }
  }

  @Override
  public int encode(com.solnero.asn1j.runtime.ReverseEncoder enc, boolean expl)
      throws com.solnero.asn1j.runtime.Asn1Exception {
    int len = 0;
    /* nsErrorNote */
    {
      // Both fields must be set before encoding.
      int nwr = nsErrorNote.encode(enc, true);
      len += nwr;
    }
    /* nsRespInfo */
    {
      int nwr = nsRespInfo.encode(enc, true);
      len += nwr;
    }
    if (expl) {
      len += enc.writeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, len);
    }
    return len;
  }

  public void init() {
    this.nsRespInfo = null;
    this.nsErrorNote = null;
  }

  /**
   * Besides the empty constructor, this is the only one, and it sets both parts that encode needs.
   */
  public NSResponse(
      NSRespInfo _nsRespInfo,
      NSErrorNotice nsErrorNote) {
    this.nsRespInfo = _nsRespInfo;
    this.nsErrorNote = nsErrorNote;
  }
}
