/*
 * Describes the request itself and converts it to and from BER/DER. It has an optional version
 * under context tag [0], a required service ENUMERATED, a required GeneralizedTime and optional
 * requester names under constructed context tag [1]. decode resets all four fields to null and
 * reads them in that order, so an absent version stays null rather than taking a value. encode
 * runs in reverse through the ReverseEncoder and omits any null optional field. Constructors that
 * take primitives wrap them in the runtime types; the service number is checked only when the
 * service is encoded or decoded.
 */
package ru.ZalteVio.JCP.ASN.Name_Service;

public class NSRequestInformation extends com.solnero.asn1j.runtime.Asn1Type {

  public NSVersion version;
  public NSServiceType service;
  public com.solnero.asn1j.runtime.Asn1GeneralizedTime requestTime;
  public ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames requester;

  public NSRequestInformation() {
  }

  @Override
  public void decode(com.solnero.asn1j.runtime.TagDecoder td, boolean expl, int len)
      throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
    len = expl ? matchTag(td, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE) : len;
    init();
    com.solnero.asn1j.runtime.ContentBounds cb = new com.solnero.asn1j.runtime.ContentBounds(td, len);
    com.solnero.asn1j.runtime.IntHolder content = new com.solnero.asn1j.runtime.IntHolder();
    boolean optPresent;
    /* version */
    optPresent = cb.decodeNext(
        (short) 0x80, (short) 0, 0, content, true);
    if (optPresent) {
      {
        version = new NSVersion();
        // The [0] tag replaces the INTEGER tag, so the value is decoded with expl false from the
        // content length found by decodeNext.
        version.decode(td, false, content.value);
      }
    }
    /* service */
    optPresent = cb.decodeNext(
        (short) 0, (short) 0, 10, content, false);
    if (optPresent) {
      {
        service = new NSServiceType();
        // NSServiceType.decode throws for any value outside 1 to 4, so an unknown service stops
        // the whole decode.
        service.decode(td, true, content.value);
      }
    } else // 'service' is required
    {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(td);
    }
    /* requestTime */
    optPresent = cb.decodeNext(
        (short) 0, (short) 0, 24, content, false);
    if (optPresent) {
      {
        requestTime = new com.solnero.asn1j.runtime.Asn1GeneralizedTime(true);
        // Read with expl true, so the time matches universal tag 24 itself.
        requestTime.decode(td, true, content.value);
      }
    } else // 'requestTime' is required
    {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(td);
    }
    /* requester */
    optPresent = cb.decodeNext(
        (short) 0x80, (short) 0x20, 1, content, true);
    if (optPresent) {
      {
        requester = new ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames();
        requester.decode(td, false, content.value);
      }
    }
    // Leftover elements are rejected only when their tag matches one of the four fields; unknown
    // trailing elements are ignored.
    if (!cb.atEnd()) {
      // Content is left over;
      com.solnero.asn1j.runtime.Asn1Tag tag;
      tag = td.peekTag();
      // a tag of an earlier element here means the elements are out of order.
      if (((tag.matches(0, (short) 0x80))
          || ((tag.matches(10, (short) 0)) || ((tag.matches(24, (short) 0) || (tag.matches(1, (short) 0x80))))))) {
        throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
      }
    }
  }

  @Override
  public int encode(com.solnero.asn1j.runtime.ReverseEncoder enc, boolean expl)
      throws com.solnero.asn1j.runtime.Asn1Exception {
    int len = 0;
    /* requester */
    if (requester != null) {
      // requester is written first and so ends up last. The constructed [1] tag and length written
      // after it come before it in the output.
      int nwr = requester.encode(enc, false);
      len += nwr;
      len += enc.writeTaggedLength((short) 0x20, 1, nwr);
    }
    /* requestTime */
    {
      // requestTime and service must be non-null here.
      int nwr = requestTime.encode(enc, true);
      len += nwr;
    }
    /* service */
    {
      int nwr = service.encode(enc, true);
      len += nwr;
    }
    /* version */
    if (version != null) {
      // Written last, so the [0] version appears first in the output. nwr counts only the INTEGER
      // content.
      int nwr = version.encode(enc, false);
      len += nwr;
      len += enc.writeTaggedLength((short) 0, 0, nwr);
    }
    if (expl) {
      len += enc.writeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, len);
    }
    return len;
  }

  public void init() {
    this.version = null;
    this.service = null;
    this.requestTime = null;
    this.requester = null;
  }

  public NSRequestInformation(
      NSVersion _version,
      NSServiceType _service,
      com.solnero.asn1j.runtime.Asn1GeneralizedTime _requestTime,
      ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames _requester) {
    this.version = _version;
    this.service = _service;
    this.requestTime = _requestTime;
    this.requester = _requester;
  }

  /**
   * handy way to construct class handling minimal number of fields
   */
  public NSRequestInformation(NSServiceType _service, com.solnero.asn1j.runtime.Asn1GeneralizedTime _requestTime) {
    // version and requester stay null, so encode writes only service and requestTime.
    this.service = _service;
    this.requestTime = _requestTime;
  }

  /**
   * handy way to construct class from primitive values
   */
  public NSRequestInformation(long _version, int _service, String _requestTime,
      ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames _requester) {
    this.version = new NSVersion(_version);
    // No range check happens here. A service number such as 5 is accepted now and is only rejected
    // when encode runs.
    this.service = new NSServiceType(_service);
    this.requestTime = new com.solnero.asn1j.runtime.Asn1GeneralizedTime(_requestTime);
    this.requester = _requester;
  }

  /**
   * handy way to construct class handling minimal number of fields
   * (primitive type version)
   */
  public NSRequestInformation(int _service, String _requestTime) {
    this.service = new NSServiceType(_service);
    this.requestTime = new com.solnero.asn1j.runtime.Asn1GeneralizedTime(_requestTime);
  }
}
