/*
 * Maps a SEQUENCE of two required object identifiers and an optional third, the encryption
 * parameter set, to and from tag-length-value bytes. All three fields share universal tag 6, so
 * decode tells them apart only by position: the first two OIDs are required, and a third, if
 * present, is the encryption set. encode mirrors this in reverse onto a ReverseEncoder, leaving
 * out a null encryptionParamSet. init clears the three shared fields before each decode.
 */
package ru.ZalteVio.JCP.ASN.GostR3410_2001_PKISyntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.Gost28147_89_EncryptionSyntax.Gost28147_89_ParamSet;

/** Mapped from GostR3410-2001-PublicKeyParameters ::= SEQUENCE {
                               publicKeyParamSet    OBJECT IDENTIFIER,
                               digestParamSet       OBJECT IDENTIFIER,
                               encryptionParamSet   Gost28147-89-ParamSet OPTIONAL
                       } */
public class GostR3410_2001_PublicKeyParameters extends Asn1Type {

  public Asn1ObjectIdentifier publicKeyParamSet;

  public Asn1ObjectIdentifier digestParamSet;

  public Gost28147_89_ParamSet encryptionParamSet;

  public GostR3410_2001_PublicKeyParameters() {}

  public GostR3410_2001_PublicKeyParameters(Asn1ObjectIdentifier publicKeyParamSet, Asn1ObjectIdentifier digestParamSet, Gost28147_89_ParamSet encryptionParamSet) {
    this.publicKeyParamSet = publicKeyParamSet;
    this.digestParamSet = digestParamSet;
    this.encryptionParamSet = encryptionParamSet;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    // When decodeTag is false, the outer tag was consumed by the caller and implicitLength gives
    // the content size.
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The first OID fills publicKeyParamSet; a missing or non-OID first element throws a
    // missing-field error.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      publicKeyParamSet = new Asn1ObjectIdentifier();
      publicKeyParamSet.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // The second OID is also required, so content holding one OID fails here instead of being
    // accepted.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      digestParamSet = new Asn1ObjectIdentifier();
      digestParamSet.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // A third OID, if present, becomes encryptionParamSet; if the content ends or the tag differs,
    // the field stays null.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      encryptionParamSet = new Gost28147_89_ParamSet();
      encryptionParamSet.decode(decoder, true, len.value);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A fourth OID is reported as out of order; other trailing tags pass unchecked.
      if (tag.matches(6, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Clearing the fields means a decode without a third OID leaves encryptionParamSet null, not
   * stale.
   */
  public void init() {
    publicKeyParamSet = null;
    digestParamSet = null;
    encryptionParamSet = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Written first because the encoder fills from the end, so the optional OID appears last; with
    // it null, only two OIDs are emitted.
    if (encryptionParamSet != null) {
      reverse_len += encryptionParamSet.encode(encoder, true);
    }
    // Both required OIDs are dereferenced directly, so they must be non-null before encode.
    reverse_len += digestParamSet.encode(encoder, true);
    reverse_len += publicKeyParamSet.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
