/*
 * Reads and writes a principal name as a SEQUENCE of an integer name type under [0] and a list of
 * name strings under [1], both required. decode clears the fields and hands [1] to
 * PrincipalName_name_string, which collects the strings into an array. encode writes [1] before
 * [0] and totals the bytes for the outer SEQUENCE header.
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

/** Mapped from PrincipalName ::= SEQUENCE {
                               name-type     [0] Int32,
                               name-string   [1] SEQUENCE OF KerberosString
                       } */
public class PrincipalName extends Asn1Type {

  public Asn1Integer name_type;

  public PrincipalName_name_string name_string;

  public PrincipalName() {}

  public PrincipalName(Asn1Integer name_type, PrincipalName_name_string name_string) {
    this.name_type = name_type;
    this.name_string = name_string;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The 0x80 class and 0x20 constructed bit match the explicit [0] wrapper, and len is filled
    // for the integer inside. Absence of [0] throws Asn1MissingRequiredException.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      name_type = new Asn1Integer();
      name_type.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      name_string = new PrincipalName_name_string();
      name_string.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // A second [0] or [1] after the list is a sequence-order error. Other trailing elements are
    // not consumed here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    name_type = null;
    name_string = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Both fields must be non-null. For example, a name_string encoding of 15 bytes with a 2-byte
    // [1] header puts reverse_len at 17 before name_type is written.
    int name_string_len = name_string.encode(encoder, true);
    reverse_len += name_string_len + encoder.writeTaggedLength((short) 0x20, 1, name_string_len);
    int name_type_len = name_type.encode(encoder, true);
    reverse_len += name_type_len + encoder.writeTaggedLength((short) 0x20, 0, name_type_len);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
