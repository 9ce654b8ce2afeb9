/*
 * Reads and writes encrypted data as a SEQUENCE of an integer encryption type [0], an optional
 * integer key version [1] and an octet-string cipher [2]. decode clears the fields and reads them
 * in tag order, treating only kvno as optional. encode writes them back from [2] to [0], skips
 * kvno when it is null, and totals the bytes for the outer SEQUENCE header.
 */
package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from EncryptedData ::= SEQUENCE {
                               etype    [0] Int32,
                               kvno     [1] UInt32 OPTIONAL,
                               cipher   [2] OCTET STRING
                       } */
public class EncryptedData extends Asn1Type {

  public Asn1Integer etype;

  public Asn1Integer kvno;

  public Asn1OctetString cipher;

  public EncryptedData() {}

  public EncryptedData(Asn1Integer etype, Asn1Integer kvno, Asn1OctetString cipher) {
    this.etype = etype;
    this.kvno = kvno;
    this.cipher = cipher;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The 0x80 class and 0x20 constructed bit select the explicit [0] wrapper, and len is filled
    // for the inner decode. A missing etype throws Asn1MissingRequiredException.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      etype = new Asn1Integer();
      etype.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Without [1], kvno stays null and the same element is then checked against [2]. For example,
    // content tagged [0], [2] decodes with kvno null.
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      kvno = new Asn1Integer();
      kvno.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 2, len, true)) {
      cipher = new Asn1OctetString();
      cipher.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Leftover content tagged [0], [1] or [2] means a duplicated or misordered field and fails.
    // Content with any other tag is not consumed here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80) || tag.matches(2, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    etype = null;
    kvno = null;
    cipher = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // cipher and etype are required and dereferenced directly, so both must be set. kvno adds its
    // bytes and header to reverse_len only when present.
    int cipher_len = cipher.encode(encoder, true);
    reverse_len += cipher_len + encoder.writeTaggedLength((short) 0x20, 2, cipher_len);
    if (kvno != null) {
      int kvno_len = kvno.encode(encoder, true);
      reverse_len += kvno_len + encoder.writeTaggedLength((short) 0x20, 1, kvno_len);
    }
    int etype_len = etype.encode(encoder, true);
    reverse_len += etype_len + encoder.writeTaggedLength((short) 0x20, 0, etype_len);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
