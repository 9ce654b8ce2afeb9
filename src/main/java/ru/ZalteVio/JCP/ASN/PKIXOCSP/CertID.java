/*
 * Decodes and encodes a four-field SEQUENCE: an AlgorithmIdentifier, two OCTET STRINGs and a
 * CertificateSerialNumber, each kept in a public field. decode clears the fields through init and
 * then reads each field in order. It throws Asn1MissingRequiredException when the next tag inside
 * the content bounds is not the expected one. encode works the other way round: ReverseEncoder
 * fills from the end, so the last field is written first and the SEQUENCE header last, with the
 * summed byte count as that header's length.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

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
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.CertificateSerialNumber;

/** Mapped from CertID ::= SEQUENCE {
                               hashAlgorithm    AlgorithmIdentifier,
                               issuerNameHash   OCTET STRING,
                               issuerKeyHash    OCTET STRING,
                               serialNumber     CertificateSerialNumber
                       } */
public class CertID extends Asn1Type {

  public AlgorithmIdentifier hashAlgorithm;

  public Asn1OctetString issuerNameHash;

  public Asn1OctetString issuerKeyHash;

  public CertificateSerialNumber serialNumber;

  public CertID() {}

  public CertID(AlgorithmIdentifier hashAlgorithm, Asn1OctetString issuerNameHash, Asn1OctetString issuerKeyHash, CertificateSerialNumber serialNumber) {
    this.hashAlgorithm = hashAlgorithm;
    this.issuerNameHash = issuerNameHash;
    this.issuerKeyHash = issuerKeyHash;
    this.serialNumber = serialNumber;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    // With decodeTag false, the caller has already consumed the SEQUENCE header and passes its
    // content length in implicitLength.
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Each decodeNext call names the class, form and tag number of the expected element. Here that
    // is universal constructed 16 (SEQUENCE), then universal 4 (OCTET STRING) twice, then
    // universal 2 (INTEGER) for the serial number.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      hashAlgorithm = new AlgorithmIdentifier();
      hashAlgorithm.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      issuerNameHash = new Asn1OctetString();
      issuerNameHash.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      issuerKeyHash = new Asn1OctetString();
      issuerKeyHash.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      serialNumber = new CertificateSerialNumber();
      serialNumber.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Leftover content that starts with one of this SEQUENCE's own field tags means a repeated or
    // misplaced field, so it is rejected. Trailing content with any other tag is not checked here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(16, (short) 0) || tag.matches(4, (short) 0) || tag.matches(2, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    hashAlgorithm = null;
    issuerNameHash = null;
    issuerKeyHash = null;
    serialNumber = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // All four fields must be non-null, because each is encoded unconditionally; a null field
    // throws NullPointerException. Fields go in reverse order so that they read forward in the
    // finished output.
    reverse_len += serialNumber.encode(encoder, true);
    reverse_len += issuerKeyHash.encode(encoder, true);
    reverse_len += issuerNameHash.encode(encoder, true);
    reverse_len += hashAlgorithm.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
