/*
 * Maps a SEQUENCE of an encrypted key, an optional implicitly tagged [0] mask key and a MAC to and
 * from tag-length-value bytes. decode walks the fields in order within the sequence content, using
 * decodeNext to test each expected tag and read its length into a shared IntHolder. encode writes
 * them in reverse onto a ReverseEncoder and adds the implicit [0] header for the mask key itself.
 * The required encryptedKey and macKey must be set before encode.
 */
package ru.ZalteVio.JCP.ASN.Gost28147_89_EncryptionSyntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from Gost28147-89-EncryptedKey ::= SEQUENCE {
                               encryptedKey   Gost28147-89-Key,
                               maskKey        [0] IMPLICIT Gost28147-89-Key OPTIONAL,
                               macKey         Gost28147-89-MAC
                       } */
public class Gost28147_89_EncryptedKey extends Asn1Type {

  public Gost28147_89_Key encryptedKey;

  public Gost28147_89_Key maskKey;

  public Gost28147_89_MAC macKey;

  public Gost28147_89_EncryptedKey() {}

  public Gost28147_89_EncryptedKey(Gost28147_89_Key encryptedKey, Gost28147_89_Key maskKey, Gost28147_89_MAC macKey) {
    this.encryptedKey = encryptedKey;
    this.maskKey = maskKey;
    this.macKey = macKey;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // encryptedKey must be the first element, with universal tag 4 (OCTET STRING).
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      encryptedKey = new Gost28147_89_Key();
      encryptedKey.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Only a context-specific [0] element is taken as the mask key; with any other tag the field
    // stays null and the same element is tried as the MAC.
    if (b.decodeNext((short) 0x80, (short) 0, 0, len, true)) {
      maskKey = new Gost28147_89_Key();
      // decodeTag is false because the [0] tag replaces the key's own OCTET STRING tag, whose
      // length decodeNext has already read.
      maskKey.decode(decoder, false, len.value);
    }
    // The MAC also carries tag 4; because the optional field in between has a distinct [0] tag,
    // position and tag together keep the two octet strings apart.
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      macKey = new Gost28147_89_MAC();
      macKey.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A further OCTET STRING or [0] element after the MAC is reported as out of order; other
      // trailing tags are not checked.
      if (tag.matches(4, (short) 0) || tag.matches(0, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Resetting all fields keeps maskKey null when the new input has none, even if the instance was
   * decoded before.
   */
  public void init() {
    encryptedKey = null;
    maskKey = null;
    macKey = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Output order is reversed from the field order: MAC first, then mask key, then encrypted key,
    // so the bytes read back in declared order.
    reverse_len += macKey.encode(encoder, true);
    if (maskKey != null) {
      // The mask key is encoded without its own tag, and writeTaggedLength adds the implicit
      // header; for example, 32 content bytes count as 32 plus whatever that header takes.
      int maskKey_len = maskKey.encode(encoder, false);
      reverse_len += maskKey_len + encoder.writeTaggedLength((short) 0, 0, maskKey_len);
    }
    reverse_len += encryptedKey.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
