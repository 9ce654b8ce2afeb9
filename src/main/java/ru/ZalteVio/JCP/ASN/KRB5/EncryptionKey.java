/*
 * Reads and writes a key as a SEQUENCE of an integer key type under explicit tag [0] and an
 * octet-string key value under [1], both required. decode clears both fields, then reads [0] and
 * [1] in order, throwing when either is absent. encode writes the value first and the type second,
 * adding each part's bytes and header so the outer SEQUENCE length covers them.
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

/** Mapped from EncryptionKey ::= SEQUENCE {
                               keytype    [0] Int32,
                               keyvalue   [1] OCTET STRING
                       } */
public class EncryptionKey extends Asn1Type {

  public Asn1Integer keytype;

  public Asn1OctetString keyvalue;

  public EncryptionKey() {}

  public EncryptionKey(Asn1Integer keytype, Asn1OctetString keyvalue) {
    this.keytype = keytype;
    this.keyvalue = keyvalue;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // 0x80 is the context-specific class and 0x20 the constructed bit of the explicit wrapper.
    // decodeNext says whether [0] is next and fills len for the inner integer.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      keytype = new Asn1Integer();
      keytype.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      keyvalue = new Asn1OctetString();
      keyvalue.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Extra content is rejected only when it repeats tag [0] or [1]. Other trailing elements are
    // left unconsumed.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    keytype = null;
    keyvalue = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Encoding runs last field first. A 16-byte keyvalue encoding with a 2-byte [1] header gives
    // reverse_len 18 before keytype is added. A null keyvalue or keytype throws
    // NullPointerException.
    int keyvalue_len = keyvalue.encode(encoder, true);
    reverse_len += keyvalue_len + encoder.writeTaggedLength((short) 0x20, 1, keyvalue_len);
    int keytype_len = keytype.encode(encoder, true);
    reverse_len += keytype_len + encoder.writeTaggedLength((short) 0x20, 0, keytype_len);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
