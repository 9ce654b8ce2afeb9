/*
 * Builds a ContentInfo from a content type OID and a pre-encoded OCTET STRING and checks its DER
 * against a fixed byte array. It then decodes those bytes as a DVCSTime and checks that the choice
 * and both fields come back.
 */
package ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import org.junit.Test;

import ru.ZalteVio.JCP.ASN.PKIXDVCS.DVCSTime;

public class ContentInfoTest {

  // id-data 1.2.840.113549.1.7.1 with the content OCTET STRING "hi" in [0] EXPLICIT
  private static final byte[] DER = {0x30, 0x11, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7,
      0x0D, 0x01, 0x07, 0x01, (byte) 0xA0, 0x04, 0x04, 0x02, 0x68, 0x69};

  @Test
  public void contentInfoEncodesToDerAndDecodesBack() throws Exception {
    ReverseEncoder inner = new ReverseEncoder();
    // The inner value is encoded on its own first, because Asn1OpenType is given finished bytes.
    new Asn1OctetString("hi".getBytes("US-ASCII")).encode(inner, true);
    ContentInfo info = new ContentInfo(new ContentType(new int[] {1, 2, 840, 113549, 1, 7, 1}),
        new Asn1OpenType(inner.toByteArray()));

    ReverseEncoder encoder = new ReverseEncoder();
    info.encode(encoder, true);
    // The outer length byte 0x11 is 17: the array's 19 bytes less the two-byte header.
    assertArrayEquals(DER, encoder.toByteArray());

    // as the timeStampToken alternative of a DVCSTime choice
    DVCSTime time = new DVCSTime();
    // The same bytes must be accepted as one alternative of the DVCSTime choice, with no outer
    // wrapping.
    time.decode(new TagDecoder(DER), true, 0);
    assertEquals(DVCSTime._TIMESTAMPTOKEN, time.choiceID);
    ContentInfo back = (ContentInfo) time.getElement();
    assertEquals(info.contentType, back.contentType);
    Asn1OctetString content = new Asn1OctetString();
    // back.content holds raw bytes, so they are decoded again as an OCTET STRING to reach "hi".
    content.decode(new TagDecoder(back.content.value), true, 0);
    assertArrayEquals("hi".getBytes("US-ASCII"), content.value);
  }
}
