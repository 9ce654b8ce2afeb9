/*
 * Holds an optional algorithm identifier followed by two required octet strings, a witness and a
 * challenge. decode reads them in order, and encode writes them in reverse, adding the SEQUENCE
 * header only when encodeTag is set.
 */
package ru.ZalteVio.JCP.ASN.PKIXCMP;

import com.solnero.asn1j.runtime.Asn1Exception;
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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;

/** Mapped from Challenge ::= SEQUENCE {
                               owf         AlgorithmIdentifier OPTIONAL,
                               witness     OCTET STRING,
                               challenge   OCTET STRING
                       } */
public class Challenge extends Asn1Type {

  public AlgorithmIdentifier owf;

  public Asn1OctetString witness;

  public Asn1OctetString challenge;

  public Challenge() {}

  public Challenge(AlgorithmIdentifier owf, Asn1OctetString witness, Asn1OctetString challenge) {
    this.owf = owf;
    this.witness = witness;
    this.challenge = challenge;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // owf is recognised only by the SEQUENCE tag; if the first element is an OCTET STRING, owf
    // stays null and decoding continues with witness.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      owf = new AlgorithmIdentifier();
      owf.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      witness = new Asn1OctetString();
      witness.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // witness and challenge share the OCTET STRING tag, so only their position tells them apart:
    // with a single OCTET STRING it becomes witness, and challenge is reported missing.
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      challenge = new Asn1OctetString();
      challenge.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // A leftover SEQUENCE or OCTET STRING means a misplaced or repeated field and fails with an
    // order error.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(16, (short) 0) || tag.matches(4, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    owf = null;
    witness = null;
    challenge = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // challenge and witness must be set; owf is written last because it comes first in the output.
    reverse_len += challenge.encode(encoder, true);
    reverse_len += witness.encode(encoder, true);
    if (owf != null) {
      reverse_len += owf.encode(encoder, true);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
