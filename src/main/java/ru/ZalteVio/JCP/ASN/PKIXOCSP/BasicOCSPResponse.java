/*
 * Decodes and encodes a signed response made of the response data, the signature algorithm, the
 * signature bits and an optional certificate list under an explicit [0] tag. decode reads the
 * outer SEQUENCE header unless the caller consumed it, clears all four fields, and reads the three
 * required elements strictly in order. The first of those that is absent or wrongly tagged raises
 * Asn1MissingRequiredException. The certificate list is taken only if a constructed [0] follows.
 * encode writes the fields last to first, wraps certs in its [0] header and adds the outer header
 * last, so the output keeps declaration order.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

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

/** Mapped from BasicOCSPResponse ::= SEQUENCE {
                               tbsResponseData      ResponseData,
                               signatureAlgorithm   AlgorithmIdentifier,
                               signature            BIT STRING,
                               certs                [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL
                       } */
public class BasicOCSPResponse extends Asn1Type {

  public ResponseData tbsResponseData;

  public AlgorithmIdentifier signatureAlgorithm;

  public Asn1BitString signature;

  public Certificates certs;

  public BasicOCSPResponse() {}

  public BasicOCSPResponse(ResponseData tbsResponseData, AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature, Certificates certs) {
    this.tbsResponseData = tbsResponseData;
    this.signatureAlgorithm = signatureAlgorithm;
    this.signature = signature;
    this.certs = certs;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Resetting keeps certs null when the new input has no [0] list, instead of holding
    // certificates from an earlier decode.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // tbsResponseData and signatureAlgorithm both begin with a SEQUENCE tag, so only position
    // tells them apart: the first SEQUENCE is always taken as the response data.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      tbsResponseData = new ResponseData();
      tbsResponseData.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      signatureAlgorithm = new AlgorithmIdentifier();
      signatureAlgorithm.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 3, len, false)) {
      signature = new Asn1BitString();
      signature.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      certs = new Certificates();
      // decodeTag true lets Certificates read its own tag inside the [0] wrapper.
      certs.decode(decoder, true, len.value);
    }
    // A repeated required tag or a second [0] is out of order, for example a BIT STRING after the
    // certificates; other trailing tags pass.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(16, (short) 0) || tag.matches(3, (short) 0) || tag.matches(0, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    tbsResponseData = null;
    signatureAlgorithm = null;
    signature = null;
    certs = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (certs != null) {
      int certs_len = certs.encode(encoder, true);
      // The certificate content is wrapped in a constructed [0] header. For 300 bytes of
      // certificates, a one-byte tag and a three-byte long-form length, the total is 304.
      reverse_len += certs_len + encoder.writeTaggedLength((short) 0x20, 0, certs_len);
    }
    // The three required fields must be non-null, since they are encoded without checks.
    reverse_len += signature.encode(encoder, true);
    reverse_len += signatureAlgorithm.encode(encoder, true);
    reverse_len += tbsResponseData.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
