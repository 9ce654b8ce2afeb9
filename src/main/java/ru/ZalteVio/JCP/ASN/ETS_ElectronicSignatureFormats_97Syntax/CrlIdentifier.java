/*
 * Decodes and encodes a CrlIdentifier SEQUENCE made of an issuer Name, a UTCTime and an optional
 * INTEGER held as Asn1BigInteger. decode takes the fields in that order. It throws
 * Asn1MissingRequiredException when the Name or the time is absent and Asn1SeqOrderException when
 * a UTCTime or INTEGER is left over. encode writes the optional number first, then the time and
 * the issuer, and the header last.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Name;

/** Mapped from CrlIdentifier ::= SEQUENCE {
                               crlissuer       Name,
                               crlIssuedTime   UTCTime,
                               crlNumber       INTEGER OPTIONAL
                       } */
public class CrlIdentifier extends Asn1Type {

  public Name crlissuer;

  public Asn1UTCTime crlIssuedTime;

  public Asn1BigInteger crlNumber;

  public CrlIdentifier() {}

  public CrlIdentifier(Name crlissuer, Asn1UTCTime crlIssuedTime, Asn1BigInteger crlNumber) {
    this.crlissuer = crlissuer;
    this.crlIssuedTime = crlIssuedTime;
    this.crlNumber = crlNumber;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Name is decoded with its own tag check, so this only confirms that content remains.
    if (!b.atEnd()) {
      crlissuer = new Name();
      crlissuer.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Universal primitive tag 23 is UTCTime. If crlNumber came before the time, this test sees tag
    // 2 and throws Asn1MissingRequiredException.
    if (b.decodeNext((short) 0, (short) 0, 23, len, false)) {
      crlIssuedTime = new Asn1UTCTime();
      crlIssuedTime.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // This is the optional INTEGER (tag 2); when it is absent, crlNumber stays null and is left
    // out on encode.
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      crlNumber = new Asn1BigInteger();
      crlNumber.decode(decoder, true, len.value);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // A second UTCTime or INTEGER after the fields means they arrived out of order.
      if (tag.matches(23, (short) 0) || tag.matches(2, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    crlissuer = null;
    crlIssuedTime = null;
    crlNumber = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Only crlNumber may be null; crlissuer and crlIssuedTime must be set.
    if (crlNumber != null) {
      reverse_len += crlNumber.encode(encoder, true);
    }
    reverse_len += crlIssuedTime.encode(encoder, true);
    reverse_len += crlissuer.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
