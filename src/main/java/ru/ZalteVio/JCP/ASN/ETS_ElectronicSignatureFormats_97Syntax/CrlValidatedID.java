/*
 * Decodes and encodes a SEQUENCE of a required OtherHash followed by an optional CrlIdentifier.
 * decode lets OtherHash read its own tag, then takes the CrlIdentifier only when a universal
 * SEQUENCE tag follows. encode writes the optional identifier first and the hash after it, so the
 * output reads hash then identifier.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.OtherHash;

/** Mapped from CrlValidatedID ::= SEQUENCE {
                               crlHash         OtherHash,
                               crlIdentifier   CrlIdentifier OPTIONAL
                       } */
public class CrlValidatedID extends Asn1Type {

  public OtherHash crlHash;

  public CrlIdentifier crlIdentifier;

  public CrlValidatedID() {}

  public CrlValidatedID(OtherHash crlHash, CrlIdentifier crlIdentifier) {
    this.crlHash = crlHash;
    this.crlIdentifier = crlIdentifier;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // This only checks that content remains; OtherHash reads and checks its own tag.
    if (!b.atEnd()) {
      crlHash = new OtherHash();
      crlHash.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // A constructed SEQUENCE tag here is taken as the CrlIdentifier; anything else leaves it null.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      crlIdentifier = new CrlIdentifier();
      crlIdentifier.decode(decoder, true, len.value);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A SEQUENCE left over after the identifier, such as a second CrlIdentifier, means
      // out-of-order content.
      if (tag.matches(16, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    crlHash = null;
    crlIdentifier = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (crlIdentifier != null) {
      reverse_len += crlIdentifier.encode(encoder, true);
    }
    // crlHash must be set before encode; only crlIdentifier is null-checked.
    reverse_len += crlHash.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
