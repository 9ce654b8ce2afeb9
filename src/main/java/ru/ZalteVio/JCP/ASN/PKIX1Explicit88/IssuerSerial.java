package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames;

/**
 * issuer and serialNumber are required. issuerUID is optional and stays null when it is absent
 * from the input.
 */
public class IssuerSerial extends Asn1Type {

  public GeneralNames          issuer;
  public CertificateSerialNumber                serialNumber;
  public UniqueIdentifier                issuerUID;

  public IssuerSerial () {
  }

  @Override
  public  void decode (TagDecoder dec, boolean explicit,
                       int numBytes)
    throws Asn1Exception, IOException {

    // Remove the tag if it is explicitly encoded.
    if (explicit) {
      numBytes = matchTag (dec, Asn1Tag.SEQUENCE);
    }

    // Initialize all members of this to null.
    init ();

    // In preparation for decoding a SEQUENCE type, allocate content bounds.
    ContentBounds bounds = new ContentBounds (dec, numBytes);

    // Declare length variable to get back encoded length of components.
    IntHolder compLen = new IntHolder ();

    // Decode issuer
    if (!bounds.decodeNext((short)0x0000, (short)0x0020, 16, compLen, false)) {
      throw new Asn1MissingRequiredException (dec);
    }

    issuer = new GeneralNames ();
    issuer.decode (dec, true, compLen.value);

    // Decode serialNumber
    if (!bounds.decodeNext((short)0x0000, (short)0x0000, 2, compLen, false)) {
      throw new Asn1MissingRequiredException (dec);
    }

    serialNumber = new CertificateSerialNumber ();
    serialNumber.decode (dec, true, compLen.value);

    // Decode issuerUID
    if (bounds.decodeNext((short)0x0000, (short)0x0000, 3, compLen, false)) {
      issuerUID = new UniqueIdentifier ();
      issuerUID.decode (dec, true, compLen.value);
    }

    // Check for extra values at end of contents
    if (!bounds.atEnd()) {
      // Leftover content fails only if its tag repeats one of the three fields, meaning it is
      // duplicated or out of order. Other trailing tags are not rejected here.
      Asn1Tag tag = dec.peekTag();
      if (tag.matches(16, (short)0x0000)) {
        throw new Asn1SeqOrderException ();
      }
      if (tag.matches(2, (short)0x0000)) {
        throw new Asn1SeqOrderException ();
      }
      if (tag.matches(3, (short)0x0000)) {
        throw new Asn1SeqOrderException ();
      }
    }

  }

  @Override
  public int encode(ReverseEncoder enc, boolean explicit)
    throws Asn1Exception {
    int numBytes = 0;

    // Encode issuerUID
    if (issuerUID != null) {
      numBytes += issuerUID.encode (enc, true);
    }

    // Encode serialNumber
    numBytes += serialNumber.encode (enc, true);

    // Encode issuer
    numBytes += issuer.encode (enc, true);

    // Write the type and return the total number of bytes written.
    if (explicit) {
      numBytes += enc.writeTagAndLength(Asn1Tag.SEQUENCE, numBytes);
    }
    return numBytes;
  }

  /**
   * Clearing issuerUID matters because it is optional: without this, a value from an earlier
   * decode would survive input that lacks it.
   */
  public void init () {
    issuer               = null;
    serialNumber         = null;
    issuerUID            = null;
  }

  /**
   * Constructor that creates initialized IssuerSerial object.
   */
  public IssuerSerial (GeneralNames v_issuer, CertificateSerialNumber v_serialNumber, UniqueIdentifier v_issuerUID) {
    issuer = v_issuer;
    serialNumber = v_serialNumber;
    issuerUID = v_issuerUID;
  }

  /**
   * Constructor that creates IssuerSerial object without issuerUID.
   */
  public IssuerSerial (GeneralNames v_issuer, CertificateSerialNumber v_serialNumber) {
    // issuerUID is left null, so encode omits it.
    issuer = v_issuer;
    serialNumber = v_serialNumber;
  }
}
