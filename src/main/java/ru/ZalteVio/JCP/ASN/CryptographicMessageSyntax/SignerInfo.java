/*
 * Decodes and encodes a CMS SignerInfo SEQUENCE of seven fields, two of them optional and carried
 * under implicit context tags [0] and [1]. decode walks the fields in schema order through one
 * ContentBounds. It throws Asn1MissingRequiredException when a required field is absent and
 * Asn1SeqOrderException when a known field tag turns up after the last field. encode writes the
 * fields from last to first and adds the SEQUENCE header after them.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;

/** Mapped from SignerInfo ::= SEQUENCE {
                               version              CMSVersion,
                               sid                  SignerIdentifier,
                               digestAlgorithm      DigestAlgorithmIdentifier,
                               signedAttrs          [0] IMPLICIT SignedAttributes OPTIONAL,
                               signatureAlgorithm   SignatureAlgorithmIdentifier,
                               signature            SignatureValue,
                               unsignedAttrs        [1] IMPLICIT UnsignedAttributes OPTIONAL
                       } */
public class SignerInfo extends Asn1Type {

  public Asn1Integer version;

  public SignerIdentifier sid;

  public AlgorithmIdentifier digestAlgorithm;

  /**
   * Optional: null means the [0] field was absent on decode and is left out on encode.
   */
  public SignedAttributes signedAttrs;

  public AlgorithmIdentifier signatureAlgorithm;

  public Asn1OctetString signature;

  /**
   * Optional: null means the [1] field was absent on decode and is left out on encode.
   */
  public UnsignedAttributes unsignedAttrs;

  public SignerInfo() {}

  public SignerInfo(Asn1Integer version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, SignedAttributes signedAttrs, AlgorithmIdentifier signatureAlgorithm, Asn1OctetString signature, UnsignedAttributes unsignedAttrs) {
    this.version = version;
    this.sid = sid;
    this.digestAlgorithm = digestAlgorithm;
    this.signedAttrs = signedAttrs;
    this.signatureAlgorithm = signatureAlgorithm;
    this.signature = signature;
    this.unsignedAttrs = unsignedAttrs;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Every field is cleared first so that an object reused for a second decode does not keep
    // optional fields from the first.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The arguments give tag class, form and number: here universal, primitive, INTEGER (2).
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      version = new Asn1Integer();
      version.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // sid is decoded with its own tag check, so the only test here is that content remains.
    if (!b.atEnd()) {
      sid = new SignerIdentifier();
      sid.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      digestAlgorithm = new AlgorithmIdentifier();
      digestAlgorithm.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Context class, constructed, number 0. The tag is consumed here, so SignedAttributes decodes
    // with decodeTag false and the length taken from len. If the tag is absent, signedAttrs stays
    // null and decoding moves on.
    if (b.decodeNext((short) 0x80, (short) 32, 0, len, true)) {
      signedAttrs = new SignedAttributes();
      signedAttrs.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      signatureAlgorithm = new AlgorithmIdentifier();
      signatureAlgorithm.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      signature = new Asn1OctetString();
      signature.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Same pattern as [0]: when the [1] tag is present its contents go to UnsignedAttributes with
    // the length from len.
    if (b.decodeNext((short) 0x80, (short) 32, 1, len, true)) {
      unsignedAttrs = new UnsignedAttributes();
      unsignedAttrs.decode(decoder, false, len.value);
    }
    // Leftover content whose tag matches a field already passed (INTEGER, SEQUENCE, [0], OCTET
    // STRING or [1]) means the fields arrived out of order. For example, a second OCTET STRING
    // after signature fails here, while a tag outside that list is not rejected by this check.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(2, (short) 0) || tag.matches(16, (short) 0) || tag.matches(0, (short) 0x80) || tag.matches(4, (short) 0) || tag.matches(1, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    version = null;
    sid = null;
    digestAlgorithm = null;
    signedAttrs = null;
    signatureAlgorithm = null;
    signature = null;
    unsignedAttrs = null;
  }

  /**
   * version, sid, digestAlgorithm, signatureAlgorithm and signature must be set; only signedAttrs
   * and unsignedAttrs are checked for null. Fields go in from last to first so that the finished
   * bytes read in schema order.
   */
  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (unsignedAttrs != null) {
      int unsignedAttrs_len = unsignedAttrs.encode(encoder, false);
      // The attribute set is encoded without its SET tag, then writeTaggedLength adds the
      // constructed [1] tag with that content length, giving the implicit tagging the decoder
      // expects.
      reverse_len += unsignedAttrs_len + encoder.writeTaggedLength((short) 32, 1, unsignedAttrs_len);
    }
    reverse_len += signature.encode(encoder, true);
    reverse_len += signatureAlgorithm.encode(encoder, true);
    if (signedAttrs != null) {
      int signedAttrs_len = signedAttrs.encode(encoder, false);
      reverse_len += signedAttrs_len + encoder.writeTaggedLength((short) 32, 0, signedAttrs_len);
    }
    reverse_len += digestAlgorithm.encode(encoder, true);
    reverse_len += sid.encode(encoder, true);
    reverse_len += version.encode(encoder, true);
    if (encodeTag) {
      // The SEQUENCE tag and length come last because only now is the total content length known.
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
