/*
 * Tests the ASN.1 model classes with the asn1j runtime. A one-element Extensions list and a full
 * certificate must encode to exactly their input bytes and decode back to the expected fields.
 * GOST algorithm parameters must decode into the type the algorithm OID selects, and malformed
 * input must fail with specific runtime exceptions. hex, encode and decode do the plumbing: spaced
 * hex text becomes bytes, a ReverseEncoder produces DER, and an empty model object is filled from
 * hex.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solnero.asn1j.runtime.Asn1EndOfBufferException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1InvalidObjectIDException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1TagMatchFailedException;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import org.junit.Test;

public class Asn1ModelTest {

  /**
   * Spaces are dropped and each pair of digits becomes one byte. An odd count of digits loses the
   * last one, and a non-hex pair throws NumberFormatException.
   */
  static byte[] hex(String s) {
    s = s.replace(" ", "");
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  static byte[] encode(Asn1Type value) throws Asn1Exception {
    ReverseEncoder encoder = new ReverseEncoder();
    value.encode(encoder, true);
    return encoder.toByteArray();
  }

  /**
   * Returns the same object it was given, now filled, so a test can decode into a new instance and
   * read its fields in one expression.
   */
  static <T extends Asn1Type> T decode(T value, String der) throws Exception {
    value.decode(new TagDecoder(hex(der)), true, 0);
    return value;
  }

  /**
   * The DER of one Extension, 16 bytes long, which several tests reuse or alter.
   */
  private static final String KEY_USAGE = "30 0E 06 03 55 1D 0F 01 01 FF 04 04 03 02 05 A0";

  @Test
  public void certificateExtensionEncodesToDerAndDecodesBack() throws Exception {
    Extensions extensions = new Extensions(new Extension[] {
        new Extension(new int[] {2, 5, 29, 15}, true, hex("03 02 05 A0"))});

    byte[] der = encode(extensions);
    // 0x10 is 16, the length of KEY_USAGE, so the outer SEQUENCE holds exactly that one extension.
    // Joining without a space works because hex drops spaces anyway.
    assertArrayEquals(hex("30 10" + KEY_USAGE), der);

    // The decoded list holds the one extension encoded above.
    Extension back = decode(new Extensions(), "30 10" + KEY_USAGE).elements[0];
    assertEquals(new Asn1ObjectIdentifier(new int[] {2, 5, 29, 15}), back.extnID);
    assertTrue(back.critical.value);
    assertArrayEquals(hex("03 02 05 A0"), back.extnValue.value);
  }

  // a self-signed P-256 certificate made with openssl: CN=Иванов Иван (UTF8String), O=Test Org, C=RU
  private static final String CERTIFICATE =
      "MIIB5TCCAYugAwIBAgIUGaPWooFBnZ33zdO7T3JJdXngrjgwCgYIKoZIzj0EAwIwQDEeMBwGA1UEAwwV0JjQstCw0L3QvtCy" +
      "INCY0LLQsNC9MREwDwYDVQQKDAhUZXN0IE9yZzELMAkGA1UEBhMCUlUwHhcNMjYxMjE2MDM0MDI3WhcNMjcxMjE2MDM0MDI3" +
      "WjBAMR4wHAYDVQQDDBXQmNCy0LDQvdC+0LIg0JjQstCw0L0xETAPBgNVBAoMCFRlc3QgT3JnMQswCQYDVQQGEwJSVTBZMBMG" +
      "ByqGSM49AgEGCCqGSM49AwEHA0IABBZrhUflRVsIKpSYx9rdQ4E4d7qadGXQ+c3Mkw2vfueKjpOOrYsp4Ft+4BgtswgH9KGP" +
      "6lumdyb7mB0AoWM+Mr2jYzBhMB0GA1UdDgQWBBTyGpDr1y9uN0eUtpV5VVynv0KJhTAfBgNVHSMEGDAWgBTyGpDr1y9uN0eU" +
      "tpV5VVynv0KJhTAPBgNVHRMBAf8EBTADAQH/MA4GA1UdDwEB/wQEAwIHgDAKBggqhkjOPQQDAgNIADBFAiEAgLyzVGC7hAOL" +
      "N/0fbNYxeosaYsDWeqbE7BgzNwccVNECIALLaEbcZYnkzxmv6iJLEU3XzwrbBdCYEJlcEcdq7189";

  @Test
  public void certificateDecodesAndEncodesBackToTheSameBytes() throws Exception {
    // Decoding the Base64 text gives the certificate's DER; the test relies only on the facts
    // asserted below.
    byte[] der = java.util.Base64.getDecoder().decode(CERTIFICATE);
    Certificate certificate = new Certificate();
    certificate.decode(new TagDecoder(der), true, 0);

    TBSCertificate tbs = certificate.tbsCertificate;
    assertEquals(new java.math.BigInteger("19A3D6A281419D9DF7CDD3BB4F72497579E0AE38", 16), tbs.serialNumber.value);
    // Takes the first attribute of the first RDN of the subject, which must be the commonName
    // whose inner value is a UTF8String.
    AttributeTypeAndValue cn = ((RDNSequence) tbs.subject.getElement()).elements[0].elements[0];
    assertEquals("Иванов Иван", ((Asn1UTF8String) ((_commonName_Type) cn.value).getElement()).value);
    // The fourth extension of the certificate, which must be critical key usage.
    Extension keyUsage = tbs.extensions.elements[3];
    assertEquals(new Asn1ObjectIdentifier(new int[] {2, 5, 29, 15}), keyUsage.extnID);
    assertTrue(keyUsage.critical.value);
    // Re-encoding must reproduce every input byte of the certificate, so any change in field
    // order, length form or string type breaks this.
    assertArrayEquals(der, encode(certificate));
  }

  @Test
  public void gostKeyParametersAreDecodedAsTheTypeTheAlgorithmSelects() throws Exception {
    // id-tc26-gost3410-12-256 with paramSetA and the GOST R 34.11-2012 256-bit digest
    AlgorithmIdentifier algorithm = decode(new AlgorithmIdentifier(),
        "30 1F 06 08 2A 85 03 07 01 01 01 01 30 13 06 07 2A 85 03 02 02 23 01 06 08 2A 85 03 07 01 01 02 02");
    // The cast succeeds only if decoding turned parameters into the GOST 2012 256-bit wrapper
    // whose element is the parameter structure; any other type fails with ClassCastException.
    ru.ZalteVio.JCP.ASN.GostR3410_2012_PKISyntax.GostR3410_2012_PublicKeyParameters params =
        (ru.ZalteVio.JCP.ASN.GostR3410_2012_PKISyntax.GostR3410_2012_PublicKeyParameters)
            ((_gost2012_256_PubKey_Type) algorithm.parameters).getElement();
    assertEquals(new Asn1ObjectIdentifier(new int[] {1, 2, 643, 2, 2, 35, 1}), params.publicKeyParamSet);
    assertEquals(new Asn1ObjectIdentifier(new int[] {1, 2, 643, 7, 1, 1, 2, 2}), params.digestParamSet);
  }

  /**
   * The truncated case cuts the final " A0", three characters or one byte, leaving 15 bytes where
   * the header implies 16. The SET case changes only the first byte. The last case asserts the
   * base Asn1Exception, so any subclass the runtime throws satisfies it.
   */
  @Test
  public void malformedInputIsRejectedWithTheRuntimesExceptions() {
    // truncated
    assertThrows(Asn1EndOfBufferException.class,
        () -> decode(new Extension(), KEY_USAGE.substring(0, KEY_USAGE.length() - 3)));
    // extnValue claims 5 bytes where 4 are left
    assertThrows(Asn1InvalidLengthException.class,
        () -> decode(new Extension(), "30 0E 06 03 55 1D 0F 01 01 FF 04 05 03 02 05 A0"));
    // a SET where a SEQUENCE is expected
    assertThrows(Asn1TagMatchFailedException.class, () -> decode(new Extension(), "31" + KEY_USAGE.substring(2)));
    // extnValue missing
    assertThrows(Asn1MissingRequiredException.class, () -> decode(new Extension(), "30 08 06 03 55 1D 0F 01 01 FF"));
    // a second OID after extnValue
    assertThrows(Asn1SeqOrderException.class,
        () -> decode(new Extension(), "30 0E 06 03 55 1D 0F 04 02 05 A0 06 03 55 1D 0F"));
    // an OID with no arcs
    assertThrows(Asn1InvalidObjectIDException.class, () -> decode(new AlgorithmIdentifier(), "30 02 06 00"));
    // a commonName whose value is an INTEGER, which is none of its choices
    assertThrows(Asn1Exception.class, () -> decode(new AttributeTypeAndValue(), "30 08 06 03 55 04 03 02 01 05"));
  }
}
