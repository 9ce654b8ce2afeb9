/*
 * Maps a SEQUENCE of an algorithm identifier followed by a BIT STRING key. Decoding requires both,
 * in that order, each found by decodeNext against its expected tag, and throws
 * Asn1MissingRequiredException when either is absent. Encoding writes the key first and the
 * algorithm second because the reverse encoder fills output from the end. It then prefixes the
 * SEQUENCE header when asked.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1BitString;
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

/** Mapped from SubjectPublicKeyInfo ::= SEQUENCE {
                               algorithm          AlgorithmIdentifier,
                               subjectPublicKey   BIT STRING
                       } */
public class SubjectPublicKeyInfo extends Asn1Type {

  public AlgorithmIdentifier algorithm;

  public Asn1BitString subjectPublicKey;

  public SubjectPublicKeyInfo() {}

  public SubjectPublicKeyInfo(AlgorithmIdentifier algorithm, Asn1BitString subjectPublicKey) {
    this.algorithm = algorithm;
    this.subjectPublicKey = subjectPublicKey;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Universal class, constructed form 32 and number 16 make a SEQUENCE tag. len receives the
    // content length that is handed to the element's decode.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      algorithm = new AlgorithmIdentifier();
      algorithm.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 3, len, false)) {
      subjectPublicKey = new Asn1BitString();
      subjectPublicKey.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Leftover content whose tag is a SEQUENCE or BIT STRING means a field is out of place and
    // raises Asn1SeqOrderException. Leftovers with other tags pass without error.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(16, (short) 0) || tag.matches(3, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Clears both fields so a reused object keeps nothing from an earlier decode.
   */
  public void init() {
    algorithm = null;
    subjectPublicKey = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    reverse_len += subjectPublicKey.encode(encoder, true);
    reverse_len += algorithm.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
