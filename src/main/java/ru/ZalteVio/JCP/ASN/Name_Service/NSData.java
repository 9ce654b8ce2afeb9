/*
 * Holds one name record and converts it to and from BER/DER bytes. The record has two integer
 * fields with default values and one required nested NameInfo. decode resets the fields through
 * init, then reads the elements in a fixed order within the content bounds, replacing a default
 * only when that field's context tag is present. encode walks the fields backwards because the
 * ReverseEncoder builds the output from the end, so each length is known before the header that
 * precedes it. Values equal to their defaults are left out.
 */
package ru.ZalteVio.JCP.ASN.Name_Service;

public class NSData extends com.solnero.asn1j.runtime.Asn1Type {

  /**
   * Context tag [0]. It is 0 when the input lacks it, and it is not written when it equals 0.
   */
  public com.solnero.asn1j.runtime.Asn1Integer reservedPeriod;
  /**
   * Context tag [1]. It is 1 when the input lacks it, and it is not written when it equals 1. For
   * example, a value of 2 is written as INTEGER content with a [1] header placed before it in the
   * bytes.
   */
  public com.solnero.asn1j.runtime.Asn1Integer nameType;
  public ru.ZalteVio.JCP.ASN.Name_Service.NameInfo nsName;

  public NSData() {
    reservedPeriod = new com.solnero.asn1j.runtime.Asn1Integer(0L);
    nameType = new com.solnero.asn1j.runtime.Asn1Integer(1L);
  }

  @Override
  public void decode(com.solnero.asn1j.runtime.TagDecoder td, boolean expl, int len)
      throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
    len = expl ? matchTag(td, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE) : len;

    // Resets both integers to their defaults and clears nsName, so a reused object keeps no values
    // from an earlier decode.
    init();

    com.solnero.asn1j.runtime.ContentBounds cb =
        new com.solnero.asn1j.runtime.ContentBounds(td, len);

    com.solnero.asn1j.runtime.IntHolder content = new com.solnero.asn1j.runtime.IntHolder();
    boolean optPresent;

    /* reservedPeriod */
    optPresent =
        cb.decodeNext(
            (short) 0x80, (short) 0, 0, content, true);
    if (optPresent) {
      reservedPeriod = new com.solnero.asn1j.runtime.Asn1Integer();
      // The context tag replaces the INTEGER tag, so the value is decoded with expl false from the
      // content length that decodeNext found.
      reservedPeriod.decode(td, false, content.value);
    }

    /* nameType */
    optPresent =
        cb.decodeNext(
            (short) 0x80, (short) 0, 1, content, true);
    if (optPresent) {
      nameType = new com.solnero.asn1j.runtime.Asn1Integer();
      nameType.decode(td, false, content.value);
    }

    /* nsName */
    optPresent =
        cb.decodeNext(
            (short) 0, (short) 0x20, 16, content, false);
    if (optPresent) {
      nsName = new ru.ZalteVio.JCP.ASN.Name_Service.NameInfo();
      // Decoded with expl true, unlike the implicitly tagged integers above.
      nsName.decode(td, true, content.value);
    } else // 'nsName' is required
    {
      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(td);
    }

    // Only leftover tags of the two integer fields are rejected; any other trailing element passes
    // without an error.
    if (!cb.atEnd()) {
      // Content is left over;
      com.solnero.asn1j.runtime.Asn1Tag tag;
      tag = td.peekTag();
      // a tag of an earlier element here means the elements are out of order.
      if (((tag.matches(0, (short) 0x80)) || (tag.matches(1, (short) 0x80)))) {
        throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
      }
    }
  }

  @Override
  public int encode(com.solnero.asn1j.runtime.ReverseEncoder enc, boolean expl)
      throws com.solnero.asn1j.runtime.Asn1Exception {
    int len = 0;

    /* nsName */
    {
      // nsName must be set before encoding. It is written first because the encoder fills from the
      // end, which puts it last in the output.
      int nwr = nsName.encode(enc, true);
      len += nwr;
    }

    /* nameType */
    if (!nameType.equals(1L)) {
      int nwr = nameType.encode(enc, false);
      len += nwr;

      // The header is written after the content, so in the final bytes the [1] tag and length come
      // before it. nwr counts only the content.
      len += enc.writeTaggedLength((short) 0, 1, nwr);
    }

    /* reservedPeriod */
    if (!reservedPeriod.equals(0L)) {
      int nwr = reservedPeriod.encode(enc, false);
      len += nwr;

      len += enc.writeTaggedLength((short) 0, 0, nwr);
    }

    if (expl) {
      // len now holds the summed size of all elements, which becomes the SEQUENCE length.
      len += enc.writeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, len);
    }
    return len;
  }

  public void init() {
    this.reservedPeriod = new com.solnero.asn1j.runtime.Asn1Integer(0L);
    this.nameType = new com.solnero.asn1j.runtime.Asn1Integer(1L);
    this.nsName = null;
  }

  public NSData(
      com.solnero.asn1j.runtime.Asn1Integer reservedPeriod,
      com.solnero.asn1j.runtime.Asn1Integer nameType,
      ru.ZalteVio.JCP.ASN.Name_Service.NameInfo nsName) {
    this.reservedPeriod = reservedPeriod;
    this.nameType = nameType;
    this.nsName = nsName;
  }

  /**
   * Leaves both integers at their defaults, so encode writes only nsName.
   */
  public NSData(ru.ZalteVio.JCP.ASN.Name_Service.NameInfo nsName) {
    this.reservedPeriod = new com.solnero.asn1j.runtime.Asn1Integer(0L);
    this.nameType = new com.solnero.asn1j.runtime.Asn1Integer(1L);
    this.nsName = nsName;
  }

  /**
   * handy way to construct class from primitive values
   **/
  public NSData(long _reservedPeriod, long _nameType, ru.ZalteVio.JCP.ASN.Name_Service.NameInfo _nsName) {
    this.reservedPeriod = new com.solnero.asn1j.runtime.Asn1Integer(_reservedPeriod);
    this.nameType = new com.solnero.asn1j.runtime.Asn1Integer(_nameType);
    this.nsName = _nsName;
  }
}
