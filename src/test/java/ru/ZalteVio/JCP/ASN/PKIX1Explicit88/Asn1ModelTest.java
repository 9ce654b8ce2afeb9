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

  static <T extends Asn1Type> T decode(T value, String der) throws Exception {
    value.decode(new TagDecoder(hex(der)), true, 0);
    return value;
  }

  private static final String KEY_USAGE = "30 0E 06 03 55 1D 0F 01 01 FF 04 04 03 02 05 A0";

  @Test
  public void certificateExtensionEncodesToDerAndDecodesBack() throws Exception {
    Extensions extensions = new Extensions(new Extension[] {
        new Extension(new int[] {2, 5, 29, 15}, true, hex("03 02 05 A0"))});

    byte[] der = encode(extensions);
    assertArrayEquals(hex("30 10" + KEY_USAGE), der);

    Extension back = decode(new Extensions(), "30 10" + KEY_USAGE).elements[0];
    assertEquals(new Asn1ObjectIdentifier(new int[] {2, 5, 29, 15}), back.extnID);
    assertTrue(back.critical.value);
    assertArrayEquals(hex("03 02 05 A0"), back.extnValue.value);
  }

  @Test
  public void attributeValueIsDecodedAsTheTypeItsOidSelects() throws Exception {
    _commonName_Type name = new _commonName_Type();
    name.set_utf8String(new Asn1UTF8String("Иванов"));
    AttributeTypeAndValue cn = new AttributeTypeAndValue(new int[] {2, 5, 4, 3}, name);

    byte[] der = encode(cn);
    AttributeTypeAndValue back = new AttributeTypeAndValue();
    back.decode(new TagDecoder(der), true, 0);

    assertEquals(cn.type, back.type);
    _commonName_Type value = (_commonName_Type) back.value;
    assertEquals(_commonName_Type._UTF8STRING, value.choiceID);
    assertEquals("Иванов", ((Asn1UTF8String) value.getElement()).value);
    assertArrayEquals(der, encode(back));
  }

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
