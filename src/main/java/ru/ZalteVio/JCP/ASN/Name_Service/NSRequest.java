/*
 * Represents a request message and converts it to and from BER/DER. It has a required
 * NSRequestInformation, a required NSData and an optional GeneralName under constructed context
 * tag [0]. decode resets all three fields, then reads them in that order. The two required parts
 * both carry the SEQUENCE tag and are told apart only by position. encode writes them in reverse
 * through the ReverseEncoder and adds the outer SEQUENCE header only when expl is true.
 */
package ru.ZalteVio.JCP.ASN.Name_Service;

public class NSRequest extends com.solnero.asn1j.runtime.Asn1Type {
  public NSRequestInformation requestInformation;
  public NSData nsData;
  public ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName
      transactionIdentifier;

  public NSRequest() {}

  @Override
  public void decode(
      com.solnero.asn1j.runtime.TagDecoder td, boolean expl, int len)
      throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {

    len = expl ? matchTag(td, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE) : len;

    // Clears every field, so a decode keeps no values from an earlier call.
    init();

    com.solnero.asn1j.runtime.ContentBounds cb =
        new com.solnero.asn1j.runtime.ContentBounds(td, len);

    com.solnero.asn1j.runtime.IntHolder content =
        new com.solnero.asn1j.runtime.IntHolder();
    boolean optPresent;

    /* requestInformation */
    optPresent =
        cb.decodeNext(
            (short) 0,
            (short) 0x20,
            16,
            content,
            false);
    if (optPresent) {

      {
        requestInformation = new NSRequestInformation();
        // Decoded with expl true, so the nested type reads its own SEQUENCE header.
        requestInformation.decode(td, true, content.value);
      }

    } else // 'requestInformation' is required
    {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(td);
    }

    /* nsData */
    optPresent =
        cb.decodeNext(
            (short) 0,
            (short) 0x20,
            16,
            content,
            false);
    if (optPresent) {

      {
        nsData = new NSData();
        // Both required parts use the SEQUENCE tag, so an input with only one of them has that one
        // taken as requestInformation and then fails here.
        nsData.decode(td, true, content.value);
      }

    } else // 'nsData' is required
    {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(td);
    }

    /* transactionIdentifier */
    optPresent =
        cb.decodeNext(
            (short) 0x80, (short) 0x20, 0, content, true);
    if (optPresent) {

      {
        transactionIdentifier =
            new ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName();
        transactionIdentifier.decode(td, false, content.value);
      }

    }
    // Leftover content is rejected only when it starts with a SEQUENCE or a [0] tag; anything else
    // is ignored.
    if (!cb.atEnd()) {
      // Content is left over;
      com.solnero.asn1j.runtime.Asn1Tag tag;
      tag = td.peekTag();
      // a tag of an earlier element here means the elements are out of order.
      if (((tag.matches(0x10, (short) 0))
          || (tag.matches(0, (short) 0x80)))) {
        throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
      }
    }
  }

  @Override
  public int encode(com.solnero.asn1j.runtime.ReverseEncoder enc, boolean expl)
      throws com.solnero.asn1j.runtime.Asn1Exception {
    int len = 0;

    /* transactionIdentifier */
    if (transactionIdentifier != null) {
      // Written first so that it lands last in the output. The constructed [0] tag and length
      // follow it in the encoder and precede it in the bytes.
      int nwr = transactionIdentifier.encode(enc, false);
      len += nwr;

      len += enc.writeTaggedLength((short) 0x20, 0, nwr);
    }

    /* nsData */
    {
      // nsData and requestInformation must be non-null here; each writes its own SEQUENCE tag.
      int nwr = nsData.encode(enc, true);
      len += nwr;
    }

    /* requestInformation */
    {
      int nwr = requestInformation.encode(enc, true);
      len += nwr;
    }
    if (expl) {
      // The outer header covers the summed sizes of all parts written above.
      len += enc.writeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, len);
    }
    return len;
  }

  public void init() {
    this.requestInformation = null;
    this.nsData = null;
    this.transactionIdentifier = null;
  }

  public NSRequest(
      NSRequestInformation _requestInformation,
      NSData _nsData,
      ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName
          _transactionIdentifier) {
    this.requestInformation = _requestInformation;
    this.nsData = _nsData;
    this.transactionIdentifier = _transactionIdentifier;
  }

  /**
   * handy way to construct class handling minimal number of fields
   */
  public NSRequest(
      NSRequestInformation _requestInformation, NSData _nsData) {
    // transactionIdentifier stays null, so encode omits it.
    this.requestInformation = _requestInformation;
    this.nsData = _nsData;
  }
}
