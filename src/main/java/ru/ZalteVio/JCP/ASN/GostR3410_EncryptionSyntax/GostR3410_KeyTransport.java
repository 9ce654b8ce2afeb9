/*
 * Maps a SEQUENCE holding a Gost28147_89_EncryptedKey and an optional implicitly tagged [0]
 * GostR3410_TransportParameters to and from tag-length-value bytes. decode takes the encrypted key
 * as a universal SEQUENCE, then the parameters only when a context [0] constructed tag follows,
 * and decodes their content without its own tag. encode writes the parameters first with the
 * implicit header added here, then the key, then the outer SEQUENCE header, all onto a
 * ReverseEncoder. init clears both fields before decode.
 */
package ru.ZalteVio.JCP.ASN.GostR3410_EncryptionSyntax;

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

import ru.ZalteVio.JCP.ASN.Gost28147_89_EncryptionSyntax.Gost28147_89_EncryptedKey;

/** Mapped from GostR3410-KeyTransport ::= SEQUENCE {
                               sessionEncryptedKey   Gost28147-89-EncryptedKey,
                               transportParameters   [0] IMPLICIT GostR3410-TransportParameters OPTIONAL
                       } */
public class GostR3410_KeyTransport extends Asn1Type {

  public Gost28147_89_EncryptedKey sessionEncryptedKey;

  public GostR3410_TransportParameters transportParameters;

  public GostR3410_KeyTransport() {}

  public GostR3410_KeyTransport(Gost28147_89_EncryptedKey sessionEncryptedKey, GostR3410_TransportParameters transportParameters) {
    this.sessionEncryptedKey = sessionEncryptedKey;
    this.transportParameters = transportParameters;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    // When decodeTag is false, implicitLength is the content length of a tag already read by the
    // caller.
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The session key must open the content as a universal constructed SEQUENCE (tag 16).
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      sessionEncryptedKey = new Gost28147_89_EncryptedKey();
      sessionEncryptedKey.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Only a context-specific constructed [0] element counts as transport parameters; with any
    // other tag the field stays null.
    if (b.decodeNext((short) 0x80, (short) 32, 0, len, true)) {
      transportParameters = new GostR3410_TransportParameters();
      // decodeTag is false because [0] replaces the parameters' own SEQUENCE tag, and len holds
      // the length decodeNext read.
      transportParameters.decode(decoder, false, len.value);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A second SEQUENCE or [0] element after the fields is reported as out of order.
      if (tag.matches(16, (short) 0) || tag.matches(0, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Clearing keeps transportParameters null for input without it, even on a reused instance.
   */
  public void init() {
    sessionEncryptedKey = null;
    transportParameters = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (transportParameters != null) {
      // Encoded without its own tag; writeTaggedLength then adds the constructed implicit header,
      // and both parts count toward reverse_len.
      int transportParameters_len = transportParameters.encode(encoder, false);
      reverse_len += transportParameters_len + encoder.writeTaggedLength((short) 32, 0, transportParameters_len);
    }
    // sessionEncryptedKey must be non-null, and it is written after the parameters so it comes
    // first in the output.
    reverse_len += sessionEncryptedKey.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
