/*
 * Holds an encrypted value with optional details of its encryption: up to five implicitly tagged
 * fields, [0] to [4], and a required untagged BIT STRING at the end. decode tries each context tag
 * in order and reads only the contents, because the context tag replaces the field's own; it then
 * requires the universal BIT STRING. encode writes encValue first and the optional fields after
 * it, each as contents plus a context header, so the output comes out in declared order.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1BitString;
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

/** Mapped from EncryptedValue ::= SEQUENCE {
                               intendedAlg   [0] AlgorithmIdentifier OPTIONAL,
                               symmAlg       [1] AlgorithmIdentifier OPTIONAL,
                               encSymmKey    [2] BIT STRING OPTIONAL,
                               keyAlg        [3] AlgorithmIdentifier OPTIONAL,
                               valueHint     [4] OCTET STRING OPTIONAL,
                               encValue      BIT STRING
                       } (implicit tags) */
public class EncryptedValue extends Asn1Type {

  public AlgorithmIdentifier intendedAlg;

  public AlgorithmIdentifier symmAlg;

  public Asn1BitString encSymmKey;

  public AlgorithmIdentifier keyAlg;

  public Asn1OctetString valueHint;

  public Asn1BitString encValue;

  public EncryptedValue() {}

  public EncryptedValue(AlgorithmIdentifier intendedAlg, AlgorithmIdentifier symmAlg, Asn1BitString encSymmKey, AlgorithmIdentifier keyAlg, Asn1OctetString valueHint, Asn1BitString encValue) {
    this.intendedAlg = intendedAlg;
    this.symmAlg = symmAlg;
    this.encSymmKey = encSymmKey;
    this.keyAlg = keyAlg;
    this.valueHint = valueHint;
    this.encValue = encValue;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // A missing optional tag leaves the field null; form 32 is checked for the AlgorithmIdentifier
    // fields and form 0 for the bit and octet strings.
    if (b.decodeNext((short) 0x80, (short) 32, 0, len, true)) {
      intendedAlg = new AlgorithmIdentifier();
      intendedAlg.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 32, 1, len, true)) {
      symmAlg = new AlgorithmIdentifier();
      symmAlg.decode(decoder, false, len.value);
    }
    // encSymmKey and encValue are both bit strings but are told apart by class: encSymmKey needs
    // the context-specific [2], encValue the universal tag 3.
    if (b.decodeNext((short) 0x80, (short) 0, 2, len, true)) {
      encSymmKey = new Asn1BitString();
      encSymmKey.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 32, 3, len, true)) {
      keyAlg = new AlgorithmIdentifier();
      keyAlg.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0, 4, len, true)) {
      valueHint = new Asn1OctetString();
      valueHint.decode(decoder, false, len.value);
    }
    // encValue is the only required field; if the content ends, or the next tag is not a universal
    // BIT STRING, decoding fails with a missing-required error.
    if (b.decodeNext((short) 0, (short) 0, 3, len, false)) {
      encValue = new Asn1BitString();
      encValue.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A leftover [0] to [4], or a second universal BIT STRING, means a field out of order or
      // repeated; for example, [1] after encValue raises an order error.
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80) || tag.matches(2, (short) 0x80) || tag.matches(3, (short) 0x80) || tag.matches(4, (short) 0x80) || tag.matches(3, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    intendedAlg = null;
    symmAlg = null;
    encSymmKey = null;
    keyAlg = null;
    valueHint = null;
    encValue = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // encValue must be non-null; it is written first because it ends the sequence.
    reverse_len += encValue.encode(encoder, true);
    if (valueHint != null) {
      // valueHint is written as bare octets and then given the primitive [4] header; for example,
      // a 16-byte hint with a 2-byte header adds 18.
      int valueHint_len = valueHint.encode(encoder, false);
      reverse_len += valueHint_len + encoder.writeTaggedLength((short) 0, 4, valueHint_len);
    }
    if (keyAlg != null) {
      int keyAlg_len = keyAlg.encode(encoder, false);
      reverse_len += keyAlg_len + encoder.writeTaggedLength((short) 32, 3, keyAlg_len);
    }
    if (encSymmKey != null) {
      int encSymmKey_len = encSymmKey.encode(encoder, false);
      reverse_len += encSymmKey_len + encoder.writeTaggedLength((short) 0, 2, encSymmKey_len);
    }
    if (symmAlg != null) {
      int symmAlg_len = symmAlg.encode(encoder, false);
      reverse_len += symmAlg_len + encoder.writeTaggedLength((short) 32, 1, symmAlg_len);
    }
    if (intendedAlg != null) {
      int intendedAlg_len = intendedAlg.encode(encoder, false);
      reverse_len += intendedAlg_len + encoder.writeTaggedLength((short) 32, 0, intendedAlg_len);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
