/*
 * Decodes and encodes a digest of an object together with the kind of object and the algorithm
 * used, as an ordered sequence of three required fields and one optional identifier. Decoding
 * clears the fields, then matches ENUMERATED (10), OBJECT IDENTIFIER (6), SEQUENCE (16) and BIT
 * STRING (3) in that order, throwing when a required one is absent. Encoding runs in reverse and
 * writes the identifier only when it is set.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Enumerated;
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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;

/** Mapped from ObjectDigestInfo ::= SEQUENCE {
                               digestedObjectType   ENUMERATED { publicKey(0), publicKeyCert(1), otherObjectTypes(2) },
                               otherObjectTypeID    OBJECT IDENTIFIER OPTIONAL,
                               digestAlgorithm      AlgorithmIdentifier,
                               objectDigest         BIT STRING
                       } */
public class ObjectDigestInfo extends Asn1Type {

  /**
   * Kept as a bare enumerated value; decode here does not compare it with the listed publicKey,
   * publicKeyCert and otherObjectTypes values.
   */
  public Asn1Enumerated digestedObjectType;

  public Asn1ObjectIdentifier otherObjectTypeID;

  public AlgorithmIdentifier digestAlgorithm;

  public Asn1BitString objectDigest;

  public ObjectDigestInfo() {}

  public ObjectDigestInfo(Asn1Enumerated digestedObjectType, Asn1ObjectIdentifier otherObjectTypeID, AlgorithmIdentifier digestAlgorithm, Asn1BitString objectDigest) {
    this.digestedObjectType = digestedObjectType;
    this.otherObjectTypeID = otherObjectTypeID;
    this.digestAlgorithm = digestAlgorithm;
    this.objectDigest = objectDigest;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0, (short) 0, 10, len, false)) {
      digestedObjectType = new Asn1Enumerated();
      digestedObjectType.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Optional: when the next tag is not OBJECT IDENTIFIER, the field stays null and the same
    // element is tried as digestAlgorithm.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      otherObjectTypeID = new Asn1ObjectIdentifier();
      otherObjectTypeID.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      digestAlgorithm = new AlgorithmIdentifier();
      digestAlgorithm.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 3, len, false)) {
      objectDigest = new Asn1BitString();
      objectDigest.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // Any leftover element carrying one of the four field tags, such as a second BIT STRING, is
      // an ordering error.
      if (tag.matches(10, (short) 0) || tag.matches(6, (short) 0) || tag.matches(16, (short) 0) || tag.matches(3, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    digestedObjectType = null;
    otherObjectTypeID = null;
    digestAlgorithm = null;
    objectDigest = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    reverse_len += objectDigest.encode(encoder, true);
    reverse_len += digestAlgorithm.encode(encoder, true);
    // An identifier left null is skipped, so the output has three elements instead of four.
    if (otherObjectTypeID != null) {
      reverse_len += otherObjectTypeID.encode(encoder, true);
    }
    // digestedObjectType is written last so that it ends up first in the output.
    reverse_len += digestedObjectType.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
