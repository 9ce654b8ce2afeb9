/*
 * Reads and writes a host address as a SEQUENCE of an integer address type under explicit tag [0]
 * and an octet-string address under [1], both required. decode clears the fields, then reads the
 * tags in order and throws Asn1MissingRequiredException for a missing one. encode writes address
 * then addr_type, summing bytes and headers into the SEQUENCE content length. Both fields must be
 * set before encoding.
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

/** Mapped from HostAddress ::= SEQUENCE {
                               addr-type   [0] Int32,
                               address     [1] OCTET STRING
                       } */
public class HostAddress extends Asn1Type {

  public Asn1Integer addr_type;

  public Asn1OctetString address;

  public HostAddress() {}

  public HostAddress(Asn1Integer addr_type, Asn1OctetString address) {
    this.addr_type = addr_type;
    this.address = address;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The context-specific class 0x80 and constructed bit 0x20 identify the [0] wrapper. On a
    // match len is filled and the integer decodes its own tag inside it.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      addr_type = new Asn1Integer();
      addr_type.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      address = new Asn1OctetString();
      address.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Remaining content that carries [0] or [1] again is treated as an ordering error. Content
    // with other tags stays unread.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    addr_type = null;
    address = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Written in reverse: for a 4-byte address encoding plus a 2-byte [1] header, reverse_len
    // becomes 6 before addr_type and its [0] header are added.
    int address_len = address.encode(encoder, true);
    reverse_len += address_len + encoder.writeTaggedLength((short) 0x20, 1, address_len);
    int addr_type_len = addr_type.encode(encoder, true);
    reverse_len += addr_type_len + encoder.writeTaggedLength((short) 0x20, 0, addr_type_len);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
