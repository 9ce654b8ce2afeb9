/*
 * Decodes and encodes a signed attribute certificate: the certificate body, the signature
 * algorithm and the signature bits, all required and in that order. Decoding checks each element's
 * tag through ContentBounds and hands the matched length to the field's own decoder, throwing at
 * the first missing element. Encoding walks the fields in reverse because the encoder fills its
 * output from the end, and it adds the SEQUENCE header after the fields so that its length is
 * known.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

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

/** Mapped from AttributeCertificate ::= SEQUENCE {
                               acinfo               AttributeCertificateInfo,
                               signatureAlgorithm   AlgorithmIdentifier,
                               signatureValue       BIT STRING
                       } */
public class AttributeCertificate extends Asn1Type {

  public AttributeCertificateInfo acinfo;

  public AlgorithmIdentifier signatureAlgorithm;

  public Asn1BitString signatureValue;

  public AttributeCertificate() {}

  public AttributeCertificate(AttributeCertificateInfo acinfo, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signatureValue) {
    this.acinfo = acinfo;
    this.signatureAlgorithm = signatureAlgorithm;
    this.signatureValue = signatureValue;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The body and the algorithm identifier both carry the constructed universal SEQUENCE tag, so
    // only position tells them apart: the first SEQUENCE met is always decoded as the body.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      acinfo = new AttributeCertificateInfo();
      acinfo.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      signatureAlgorithm = new AlgorithmIdentifier();
      signatureAlgorithm.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // The signature value is the universal BIT STRING (tag 3), read only after both SEQUENCEs.
    if (b.decodeNext((short) 0, (short) 0, 3, len, false)) {
      signatureValue = new Asn1BitString();
      signatureValue.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A further SEQUENCE or BIT STRING after the signature counts as an out-of-order element.
      if (tag.matches(16, (short) 0) || tag.matches(3, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    acinfo = null;
    signatureAlgorithm = null;
    signatureValue = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Reverse order: signatureValue first and acinfo last, so acinfo ends up at the front of the
    // output.
    reverse_len += signatureValue.encode(encoder, true);
    reverse_len += signatureAlgorithm.encode(encoder, true);
    reverse_len += acinfo.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
