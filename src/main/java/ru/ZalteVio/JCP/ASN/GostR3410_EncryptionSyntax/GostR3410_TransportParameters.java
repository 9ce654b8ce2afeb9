/*
 * Maps a SEQUENCE of an encryption parameter-set OID, an optional implicitly tagged [0]
 * SubjectPublicKeyInfo and a required OCTET STRING to and from tag-length-value bytes. decode
 * checks each expected tag in order with ContentBounds.decodeNext and reads each length into a
 * shared IntHolder. encode writes the fields in reverse onto a ReverseEncoder, adding the implicit
 * [0] header for the public key itself. encryptionParamSet and ukm must be set before encode.
 */
package ru.ZalteVio.JCP.ASN.GostR3410_EncryptionSyntax;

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

import ru.ZalteVio.JCP.ASN.Gost28147_89_EncryptionSyntax.Gost28147_89_ParamSet;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.SubjectPublicKeyInfo;

/** Mapped from GostR3410-TransportParameters ::= SEQUENCE {
                               encryptionParamSet   OBJECT IDENTIFIER,
                               ephemeralPublicKey   [0] IMPLICIT SubjectPublicKeyInfo OPTIONAL,
                               ukm                  OCTET STRING
                       } */
public class GostR3410_TransportParameters extends Asn1Type {

  public Gost28147_89_ParamSet encryptionParamSet;

  public SubjectPublicKeyInfo ephemeralPublicKey;

  public Asn1OctetString ukm;

  public GostR3410_TransportParameters() {}

  public GostR3410_TransportParameters(Gost28147_89_ParamSet encryptionParamSet, SubjectPublicKeyInfo ephemeralPublicKey, Asn1OctetString ukm) {
    this.encryptionParamSet = encryptionParamSet;
    this.ephemeralPublicKey = ephemeralPublicKey;
    this.ukm = ukm;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    // A false decodeTag means an outer implicit tag was already consumed and implicitLength is the
    // content size.
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The first element must be an OBJECT IDENTIFIER (universal tag 6), or a missing-field error
    // is thrown.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      encryptionParamSet = new Gost28147_89_ParamSet();
      encryptionParamSet.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // A context-specific constructed [0] element is taken as the ephemeral key; otherwise the
    // field stays null and the element is tried as ukm.
    if (b.decodeNext((short) 0x80, (short) 32, 0, len, true)) {
      ephemeralPublicKey = new SubjectPublicKeyInfo();
      // decodeTag is false because [0] stands in for the key's own SEQUENCE tag, already read by
      // decodeNext.
      ephemeralPublicKey.decode(decoder, false, len.value);
    }
    // ukm must follow with universal tag 4 (OCTET STRING); if it is absent, decoding fails even
    // when the optional key was read.
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      ukm = new Asn1OctetString();
      ukm.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A repeat of any of the three field tags after ukm is reported as out of order; other
      // trailing tags are not checked.
      if (tag.matches(6, (short) 0) || tag.matches(0, (short) 0x80) || tag.matches(4, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Resetting the fields keeps ephemeralPublicKey null for input without it, rather than left over
   * from earlier use.
   */
  public void init() {
    encryptionParamSet = null;
    ephemeralPublicKey = null;
    ukm = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // ukm is written first so it ends up last; it must be non-null, since there is no check.
    reverse_len += ukm.encode(encoder, true);
    if (ephemeralPublicKey != null) {
      // The key is encoded without its SEQUENCE tag, and writeTaggedLength adds the constructed
      // implicit header; both lengths go into reverse_len.
      int ephemeralPublicKey_len = ephemeralPublicKey.encode(encoder, false);
      reverse_len += ephemeralPublicKey_len + encoder.writeTaggedLength((short) 32, 0, ephemeralPublicKey_len);
    }
    reverse_len += encryptionParamSet.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
