/*
 * Holds the body of a response and converts it to and from BER/DER. It has an optional version
 * under context tag [0], a required GeneralizedTime, a required NSStatusInfo SEQUENCE and optional
 * Extensions under constructed context tag [1]. decode clears all fields and reads the elements in
 * that order within the content bounds, throwing when a required one is missing. encode walks the
 * fields backwards through the ReverseEncoder and leaves out null optional fields, so each length
 * is known before its header is written.
 */
package ru.ZalteVio.JCP.ASN.Name_Service;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

public class NSRespInfo extends com.solnero.asn1j.runtime.Asn1Type {
  public NSVersion version;
  public com.solnero.asn1j.runtime.Asn1GeneralizedTime responseTime;
  public NSStatusInfo nsStatus;
  public ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Extensions extensions;

  public NSRespInfo() {
  }

  @Override
  public void decode(TagDecoder td, boolean expl, int len)
      throws Asn1Exception, java.io.IOException {
    len = expl ? matchTag(td, Asn1Tag.SEQUENCE) : len;
    // After this, any field the input lacks stays null; an absent version is not given a value.
    init();
    ContentBounds cb = new ContentBounds(td, len);
    IntHolder content = new IntHolder();
    boolean optPresent;
    /* version */
    optPresent = cb.decodeNext(
        (short) 0x80, (short) 0, 0, content, true);
    if (optPresent) {
      {
        version = new NSVersion();
        // Implicitly tagged: decodeNext already read the [0] header, so only content.value bytes
        // of INTEGER content remain to decode.
        version.decode(td, false, content.value);
      }
    }
    /* responseTime */
    optPresent = cb.decodeNext(
        (short) 0, (short) 0, 24, content, false);
    if (optPresent) {
      {
        responseTime = new com.solnero.asn1j.runtime.Asn1GeneralizedTime(true);
        responseTime.decode(td, true, content.value);
      }
    } else // 'responseTime' is required
    {
      // A missing responseTime throws before nsStatus is looked at, so the elements must appear in
      // this order.
      throw new Asn1MissingRequiredException(td);
    }
    /* nsStatus */
    optPresent = cb.decodeNext(
        (short) 0, (short) 0x20, 16, content, false);
    if (optPresent) {
      {
        nsStatus = new NSStatusInfo();
        // nsStatus reads its own SEQUENCE header because expl is true.
        nsStatus.decode(td, true, content.value);
      }
    } else // 'nsStatus' is required
    {
      throw new Asn1MissingRequiredException(td);
    }
    /* extensions */
    optPresent = cb.decodeNext(
        (short) 0x80, (short) 0x20, 1, content, true);
    if (optPresent) {
      {
        extensions = new ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Extensions();
        extensions.decode(td, false, content.value);
      }
    }
    // Trailing elements are rejected only when they carry one of the four field tags, for example
    // a second GeneralizedTime; other tags are left unread.
    if (!cb.atEnd()) {
      // Content is left over;
      com.solnero.asn1j.runtime.Asn1Tag tag;
      tag = td.peekTag();
      // a tag of an earlier element here means the elements are out of order.
      if (((tag.matches(0, (short) 0x80))
          || ((tag.matches(24, (short) 0) || ((tag.matches(16, (short) 0) || (tag.matches(1, (short) 0x80)))))) )) {
        throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
      }
    }
  }

  @Override
  public int encode(ReverseEncoder enc, boolean expl)
      throws Asn1Exception {
    int len = 0;
    /* extensions */
    if (extensions != null) {
      // extensions is written first and so appears last. The constructed [1] header follows it in
      // the encoder and precedes it in the bytes.
      int nwr = extensions.encode(enc, false);
      len += nwr;
      len += enc.writeTaggedLength((short) 0x20, 1, nwr);
    }
    /* nsStatus */
    {
      // nsStatus and responseTime must be non-null here; each writes its own universal tag.
      int nwr = nsStatus.encode(enc, true);
      len += nwr;
    }
    /* responseTime */
    {
      int nwr = responseTime.encode(enc, true);
      len += nwr;
    }
    /* version */
    if (version != null) {
      int nwr = version.encode(enc, false);
      len += nwr;
      // The primitive [0] header makes version the first element of the output, since it is
      // written last.
      len += enc.writeTaggedLength((short) 0, 0, nwr);
    }
    if (expl) {
      len += enc.writeTagAndLength(Asn1Tag.SEQUENCE, len);
    }
    return len;
  }

  public void init() {
    this.version = null;
    this.responseTime = null;
    this.nsStatus = null;
    this.extensions = null;
  }

  public NSRespInfo(
      NSVersion _version,
      com.solnero.asn1j.runtime.Asn1GeneralizedTime _responseTime,
      NSStatusInfo _nsStatus, ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Extensions _extensions) {
    this.version = _version;
    this.responseTime = _responseTime;
    this.nsStatus = _nsStatus;
    this.extensions = _extensions;
  }

  /**
   * handy way to construct class handling minimal number of fields
   */
  public NSRespInfo(com.solnero.asn1j.runtime.Asn1GeneralizedTime _responseTime, NSStatusInfo _nsStatus) {
    // version and extensions stay null, so only the two required elements are encoded.
    this.responseTime = _responseTime;
    this.nsStatus = _nsStatus;
  }

  /**
   * handy way to construct class from primitive values
   */
  public NSRespInfo(long _version, String _responseTime, NSStatusInfo _nsStatus,
      ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Extensions _extensions) {
    this.version = new NSVersion(_version);
    // The string goes to Asn1GeneralizedTime as is; this class makes no format check.
    this.responseTime = new com.solnero.asn1j.runtime.Asn1GeneralizedTime(_responseTime);
    this.nsStatus = _nsStatus;
    this.extensions = _extensions;
  }

  /**
   * handy way to construct class handling minimal number of fields
   * (primitive type version)
   */
  public NSRespInfo(String _responseTime, NSStatusInfo _nsStatus) {
    this.responseTime = new com.solnero.asn1j.runtime.Asn1GeneralizedTime(_responseTime);
    this.nsStatus = _nsStatus;
  }
}
