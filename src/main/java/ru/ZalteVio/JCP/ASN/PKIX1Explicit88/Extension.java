/*
 * Converts an X.509 certificate extension (OID, critical flag and value bytes) between objects and
 * DER. decode reads the OID, an optional BOOLEAN and the OCTET STRING in that order, throwing if
 * the OID or the value is missing. encode writes them back last to first and omits critical unless
 * it is TRUE. After a successful decode critical is never null, while an instance built by a
 * constructor may hold null there.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from Extension ::= SEQUENCE {
                               extnID      OBJECT IDENTIFIER,
                               critical    BOOLEAN DEFAULT FALSE,
                               extnValue   OCTET STRING
                       } */
public class Extension extends Asn1Type {

  public Asn1ObjectIdentifier extnID;

  public Asn1Boolean critical;

  public Asn1OctetString extnValue;

  public Extension() {}

  public Extension(Asn1ObjectIdentifier extnID, Asn1Boolean critical, Asn1OctetString extnValue) {
    this.extnID = extnID;
    this.critical = critical;
    this.extnValue = extnValue;
  }

  /**
   * Convenience form taking raw OID arcs, a boolean and the value bytes, each wrapped in its
   * runtime type.
   */
  public Extension(int[] extnID, boolean critical, byte[] extnValue) {
    this(new Asn1ObjectIdentifier(extnID), new Asn1Boolean(critical), new Asn1OctetString(extnValue));
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Universal tags: 6 is OBJECT IDENTIFIER, 1 is BOOLEAN, 4 is OCTET STRING.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      extnID = new Asn1ObjectIdentifier();
      extnID.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // critical is absent when FALSE, its default.
    critical = new Asn1Boolean(false);
    // When present, the decoded BOOLEAN overwrites the FALSE placeholder created just above.
    if (b.decodeNext((short) 0, (short) 0, 1, len, false)) {
      critical.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      extnValue = new Asn1OctetString();
      extnValue.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Trailing content throws only if it reuses one of the three field tags, which indicates
    // fields out of order.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(6, (short) 0) || tag.matches(1, (short) 0) || tag.matches(4, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    extnID = null;
    critical = null;
    extnValue = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    // extnValue is written first because the encoder fills backwards; it and extnID are required,
    // so both must be non-null.
    int reverse_len = extnValue.encode(encoder, true);
    // DER leaves out a value equal to its default.
    if (critical != null && critical.value) {
      reverse_len += critical.encode(encoder, true);
    }
    reverse_len += extnID.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
