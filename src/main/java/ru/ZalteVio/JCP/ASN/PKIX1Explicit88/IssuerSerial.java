package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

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
  public  void decode (a_2 dec, boolean explicit,
                       int numBytes)
    throws Asn1Exception, IOException {

    // Remove the tag if it is explicitly encoded.
    if (explicit) {
      numBytes = matchTag (dec, Asn1Tag.A);
    }

    // Initialize all members of this to null.
    init ();

    // In preparation for decoding a SEQUENCE type, allocate content bounds.
    b_2 bounds = new b_2 (dec, numBytes);

    // Declare length variable to get back encoded length of components.
    z_2 compLen = new z_2 ();

    // Decode issuer
    if (!bounds.b ((short)0x0000, (short)0x0020, 16, compLen, false)) {
      throw new Asn1MissingRequiredException (dec);
    }

    issuer = new GeneralNames ();
    issuer.decode (dec, true, compLen.a);

    // Decode serialNumber
    if (!bounds.b ((short)0x0000, (short)0x0000, 2, compLen, false)) {
      throw new Asn1MissingRequiredException (dec);
    }

    serialNumber = new CertificateSerialNumber ();
    serialNumber.decode (dec, true, compLen.a);

    // Decode issuerUID
    if (bounds.b ((short)0x0000, (short)0x0000, 3, compLen, false)) {
      issuerUID = new UniqueIdentifier ();
      issuerUID.decode (dec, true, compLen.a);
    }

    // Check for extra values at end of contents
    if (!bounds.a ()) {
      // Leftover content fails only if its tag repeats one of the three fields, meaning it is
      // duplicated or out of order. Other trailing tags are not rejected here.
      Asn1Tag tag = dec.a0 ();
      if (tag.a(16, (short)0x0000)) {
        throw new Asn1SeqOrderException ();
      }
      if (tag.a(2, (short)0x0000)) {
        throw new Asn1SeqOrderException ();
      }
      if (tag.a(3, (short)0x0000)) {
        throw new Asn1SeqOrderException ();
      }
    }

  }

  @Override
  public int encode(c_2 enc, boolean explicit)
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
      numBytes += enc.U (Asn1Tag.A, numBytes);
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
