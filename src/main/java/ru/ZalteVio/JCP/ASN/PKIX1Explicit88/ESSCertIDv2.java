/*
 * Converts an ESS certificate identifier between objects and DER: a hash algorithm, a certificate
 * hash, and an optional issuer and serial. decode reads the three fields in order inside the
 * SEQUENCE and leaves absent optional ones null. encode writes the present fields last to first
 * into the ReverseEncoder. certHash is the only required field.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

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

/** Mapped from ESSCertIDv2 ::= SEQUENCE {
                               hashAlgorithm   AlgorithmIdentifier DEFAULT {algorithm id-sha256},
                               certHash        Hash,
                               issuerSerial    IssuerSerial OPTIONAL
                       } */
public class ESSCertIDv2 extends Asn1Type {

  public AlgorithmIdentifier hashAlgorithm;

  public Asn1OctetString certHash;

  public IssuerSerial issuerSerial;

  public ESSCertIDv2() {}

  public ESSCertIDv2(AlgorithmIdentifier hashAlgorithm, Asn1OctetString certHash, IssuerSerial issuerSerial) {
    this.hashAlgorithm = hashAlgorithm;
    this.certHash = certHash;
    this.issuerSerial = issuerSerial;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // hashAlgorithm and issuerSerial are both universal SEQUENCEs (tag 16, constructed), so
    // position decides. A SEQUENCE before the OCTET STRING becomes hashAlgorithm; one after
    // certHash becomes issuerSerial.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      hashAlgorithm = new AlgorithmIdentifier();
      hashAlgorithm.decode(decoder, true, len.value);
    }
    // Universal tag 4 is OCTET STRING; a missing certHash throws Asn1MissingRequiredException.
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      certHash = new Asn1OctetString();
      certHash.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      issuerSerial = new IssuerSerial();
      issuerSerial.decode(decoder, true, len.value);
    }
    // Trailing content throws only when it repeats a SEQUENCE or OCTET STRING tag, for example a
    // second issuerSerial.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(16, (short) 0) || tag.matches(4, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    hashAlgorithm = null;
    certHash = null;
    issuerSerial = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (issuerSerial != null) {
      reverse_len += issuerSerial.encode(encoder, true);
    }
    reverse_len += certHash.encode(encoder, true);
    // A null hashAlgorithm is left out, which marks the default id-sha256. decode also leaves the
    // field null when absent instead of filling in the default, and a set value is written even if
    // it equals the default.
    if (hashAlgorithm != null) {
      reverse_len += hashAlgorithm.encode(encoder, true);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
