/*
 * Reads and writes a two-field SEQUENCE made of an integer checksum type and an octet-string
 * checksum value, each inside its own explicit context tag, [0] and [1]. decode clears both fields
 * and then requires them in tag order. encode writes them back from the last field to the first,
 * adding up the bytes written so the outer SEQUENCE header can carry the total. Both fields must
 * be set before encode is called.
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

/** Mapped from Checksum ::= SEQUENCE {
                               cksumtype   [0] Int32,
                               checksum    [1] OCTET STRING
                       } */
public class Checksum extends Asn1Type {

  public Asn1Integer cksumtype;

  public Asn1OctetString checksum;

  public Checksum() {}

  public Checksum(Asn1Integer cksumtype, Asn1OctetString checksum) {
    this.cksumtype = cksumtype;
    this.checksum = checksum;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Class 0x80 (context-specific) with the 0x20 constructed bit matches the explicit [0]
    // wrapper. decodeNext reports whether the next element carries that tag and fills len, and the
    // integer then reads its own tag inside the wrapper.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      cksumtype = new Asn1Integer();
      cksumtype.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      checksum = new Asn1OctetString();
      checksum.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Leftover content is rejected only when it carries one of this sequence's own tags, which
    // means a repeated or misplaced field. Elements with other tags are not consumed here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    cksumtype = null;
    checksum = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Fields are written last to first, so checksum and its [1] header come before cksumtype. For
    // example, a 20-byte checksum encoding with a 2-byte header leaves reverse_len at 22 after
    // this step. A null field throws NullPointerException.
    int checksum_len = checksum.encode(encoder, true);
    reverse_len += checksum_len + encoder.writeTaggedLength((short) 0x20, 1, checksum_len);
    int cksumtype_len = cksumtype.encode(encoder, true);
    reverse_len += cksumtype_len + encoder.writeTaggedLength((short) 0x20, 0, cksumtype_len);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
