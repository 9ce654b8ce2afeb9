/*
 * Reads and writes one name/value pair as a SEQUENCE of two UTF8Strings, both required. decode
 * reads name then value within the content bounds, and encode writes value then name, so the pair
 * comes back out in the order it went in.
 */
package ru.ZalteVio.JCP.ASN.Audit_Log;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

/** Mapped from AuditTransportInfoItem ::= SEQUENCE {
                                   name        UTF8String,
                                   value       UTF8String
                           } */
public class AuditTransportInfoItem extends Asn1Type {

  /**
   * Both fields share one tag, so a swapped pair decodes without error but with the two strings
   * exchanged.
   */
  public Asn1UTF8String name;

  public Asn1UTF8String value;

  public AuditTransportInfoItem() {}

  public AuditTransportInfoItem(Asn1UTF8String name, Asn1UTF8String value) {
    this.name = name;
    this.value = value;
  }

  public AuditTransportInfoItem(String name, String value) {
    this.name = new Asn1UTF8String(name);
    this.value = new Asn1UTF8String(value);
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len;
    // matchTag checks the outer SEQUENCE tag and returns the content length; when decodeTag is
    // false, the caller supplies that length as implicitLength instead.
    if (decodeTag) {
      content_len = matchTag(decoder, Asn1Tag.SEQUENCE);
    } else {
      content_len = implicitLength;
    }
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0, (short) 0, 12, len, false)) {
      name = new Asn1UTF8String();
      name.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // If only one UTF8String is present, this check fails and the item is rejected as missing its
    // value.
    if (b.decodeNext((short) 0, (short) 0, 12, len, false)) {
      value = new Asn1UTF8String();
      value.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // A third UTF8String is rejected as out of order; trailing data with any other tag is not.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(12, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    name = null;

    value = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    reverse_len += value.encode(encoder, true);
    reverse_len += name.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
