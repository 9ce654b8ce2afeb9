/*
 * Turns a Kerberos ticket into BER/DER bytes and back. decode reads the [APPLICATION 1] wrapper,
 * then the inner SEQUENCE, then the four context-tagged fields in order. encode writes those
 * fields back in reverse order into a ReverseEncoder. init clears all four fields before decoding,
 * so a reused instance keeps nothing from an earlier message. Every field is required: decode
 * throws if one is absent, and encode dereferences all four, so each must be set before encoding.
 */
package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from Ticket ::= [APPLICATION 1] SEQUENCE {
                               tkt-vno    [0] INTEGER (5),
                               realm      [1] Realm,
                               sname      [2] PrincipalName,
                               enc-part   [3] EncryptedData
                       } */
public class Ticket extends Asn1Type {

  /**
   * Tag number 1, class 64 (application), form 32 (constructed): the outer [APPLICATION 1]
   * wrapper, matched only when decodeTag is true and written only when encodeTag is true.
   */
  public static final Asn1Tag TAG = new Asn1Tag(1, (short) 64, (short) 32);

  public Asn1Integer tkt_vno;

  public Realm realm;

  public PrincipalName sname;

  public EncryptedData enc_part;

  public Ticket() {}

  public Ticket(Asn1Integer tkt_vno, Realm realm, PrincipalName sname, EncryptedData enc_part) {
    this.tkt_vno = tkt_vno;
    this.realm = realm;
    this.sname = sname;
    this.enc_part = enc_part;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    // decodeTag covers the application tag only; the inner SEQUENCE tag is always read.
    if (decodeTag) {
      matchTag(decoder, TAG);
    }
    // The inner SEQUENCE length becomes the limit for the ContentBounds that governs the four
    // field reads below.
    int content_len = matchTag(decoder, Asn1Tag.SEQUENCE);
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Each field sits under a constructed context tag, [0] to [3], and must appear in that order;
    // a missing or misplaced one throws Asn1MissingRequiredException.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      tkt_vno = new Asn1Integer();
      tkt_vno.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      realm = new Realm();
      realm.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 2, len, true)) {
      sname = new PrincipalName();
      sname.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 3, len, true)) {
      enc_part = new EncryptedData();
      enc_part.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Leftover content is rejected only when it repeats one of the four field tags, which means
    // fields arrived out of order; other trailing elements are not rejected here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80) || tag.matches(2, (short) 0x80) || tag.matches(3, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    tkt_vno = null;
    realm = null;
    sname = null;
    enc_part = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    // Fields are encoded last to first because the encoder fills its output backwards. reverse_len
    // sums each field's bytes plus the size of its [n] header, so the SEQUENCE and application
    // headers can be sized afterwards.
    int reverse_len = 0;
    int enc_part_len = enc_part.encode(encoder, true);
    reverse_len += enc_part_len + encoder.writeTaggedLength((short) 0x20, 3, enc_part_len);
    int sname_len = sname.encode(encoder, true);
    reverse_len += sname_len + encoder.writeTaggedLength((short) 0x20, 2, sname_len);
    int realm_len = realm.encode(encoder, true);
    reverse_len += realm_len + encoder.writeTaggedLength((short) 0x20, 1, realm_len);
    int tkt_vno_len = tkt_vno.encode(encoder, true);
    reverse_len += tkt_vno_len + encoder.writeTaggedLength((short) 0x20, 0, tkt_vno_len);
    // The SEQUENCE header is always written; encodeTag controls only the outer application tag,
    // mirroring decode.
    reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(TAG, reverse_len);
    }
    return reverse_len;
  }
}
