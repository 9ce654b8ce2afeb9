/*
 * Maps a SEQUENCE holding a required OcspIdentifier and an optional OtherHash to and from
 * tag-length-value bytes. decode reads the fields in declared order within the bounds of the
 * sequence content. encode writes them in reverse, because ReverseEncoder builds output from the
 * end, so the summed field lengths are known before the SEQUENCE header is written. Both paths
 * share the two public fields, and init clears them before each decode.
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

/** Mapped from OcspResponsesID ::= SEQUENCE {
                               ocspIdentifier   OcspIdentifier,
                               ocspRepHash      OtherHash OPTIONAL
                       } */
public class OcspResponsesID extends Asn1Type {

  public OcspIdentifier ocspIdentifier;

  public OtherHash ocspRepHash;

  public OcspResponsesID() {}

  public OcspResponsesID(OcspIdentifier ocspIdentifier, OtherHash ocspRepHash) {
    this.ocspIdentifier = ocspIdentifier;
    this.ocspRepHash = ocspRepHash;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    // When decodeTag is false, the caller has already consumed an implicit tag and passes in the
    // content length instead.
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Requires a universal constructed tag 16 (SEQUENCE) first; any other tag, or empty content,
    // means the required identifier is missing.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      ocspIdentifier = new OcspIdentifier();
      ocspIdentifier.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Whatever element remains is taken as the hash, with no tag test here; OtherHash reads and
    // checks its own tag.
    if (!b.atEnd()) {
      ocspRepHash = new OtherHash();
      ocspRepHash.decode(decoder, true, 0);
    }
    // Only a further SEQUENCE tag is reported as out of order; any other trailing tag is left
    // without error.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(16, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Resetting both fields keeps a reused instance from keeping an old ocspRepHash when the new
   * input has none.
   */
  public void init() {
    ocspIdentifier = null;
    ocspRepHash = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    // Fields go last-to-first, so the result is content plus header; for example, a 30-byte hash
    // plus a 50-byte identifier gives 80 before the SEQUENCE header is added.
    int reverse_len = 0;
    if (ocspRepHash != null) {
      reverse_len += ocspRepHash.encode(encoder, true);
    }
    // ocspIdentifier must be set before encoding, because it is dereferenced without a null check.
    reverse_len += ocspIdentifier.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
