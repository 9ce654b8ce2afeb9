/*
 * Decodes and encodes a signature-based proof made of an optional signed input block, a required
 * algorithm identifier and a required signature bit string. decode consumes the outer SEQUENCE
 * header unless told not to and clears all three fields. It reads the fields in fixed order,
 * taking the input block only when context tag [0] comes first. encode writes signature, then the
 * algorithm, then the optional block, and adds the SEQUENCE header last, so the encoded fields
 * appear in declaration order. ProofOfPossession decodes this type with its own [1] tag standing
 * in for the SEQUENCE header.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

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

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.AlgorithmIdentifier;

/** Mapped from POPOSigningKey ::= SEQUENCE {
                               poposkInput           [0] POPOSigningKeyInput OPTIONAL,
                               algorithmIdentifier   AlgorithmIdentifier,
                               signature             BIT STRING
                       } */
public class POPOSigningKey extends Asn1Type {

  public POPOSigningKeyInput poposkInput;

  public AlgorithmIdentifier algorithmIdentifier;

  public Asn1BitString signature;

  public POPOSigningKey() {}

  public POPOSigningKey(POPOSigningKeyInput poposkInput, AlgorithmIdentifier algorithmIdentifier, Asn1BitString signature) {
    this.poposkInput = poposkInput;
    this.algorithmIdentifier = algorithmIdentifier;
    this.signature = signature;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing matters because poposkInput is optional. Otherwise, input that lacks [0] would keep
    // a block left over from an earlier decode.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0x80, (short) 32, 0, len, true)) {
      poposkInput = new POPOSigningKeyInput();
      // decodeTag is false because [0] replaces the SEQUENCE tag of POPOSigningKeyInput, and its
      // content length comes from len.
      poposkInput.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      algorithmIdentifier = new AlgorithmIdentifier();
      algorithmIdentifier.decode(decoder, true, len.value);
    } else {
      // An absent algorithm identifier is fatal, even when the [0] block was present.
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 3, len, false)) {
      signature = new Asn1BitString();
      signature.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Each known tag is checked. A second BIT STRING after the signature, for example, raises
    // Asn1SeqOrderException, while an unrelated tag passes.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(16, (short) 0) || tag.matches(3, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    poposkInput = null;
    algorithmIdentifier = null;
    signature = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Precondition: signature and algorithmIdentifier are non-null; only poposkInput has a null
    // check.
    reverse_len += signature.encode(encoder, true);
    reverse_len += algorithmIdentifier.encode(encoder, true);
    if (poposkInput != null) {
      // The block is encoded without its own SEQUENCE tag and then prefixed with a constructed
      // [0], which matches how decode reads it.
      int poposkInput_len = poposkInput.encode(encoder, false);
      reverse_len += poposkInput_len + encoder.writeTaggedLength((short) 32, 0, poposkInput_len);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
