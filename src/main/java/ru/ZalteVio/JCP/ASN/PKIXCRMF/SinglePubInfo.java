/*
 * Decodes and encodes one publication entry: a required integer method and an optional location
 * given as a GeneralName. decode clears both fields and requires a universal INTEGER first, then
 * treats any remaining content as the location. encode writes the location before the method and
 * adds the SEQUENCE header last. PKIPublicationInfo_pubInfos decodes these entries one after
 * another, with their tags included.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName;

/** Mapped from SinglePubInfo ::= SEQUENCE {
                               pubMethod     INTEGER { dontCare(0), x500(1), web(2), ldap(3) },
                               pubLocation   GeneralName OPTIONAL
                       } */
public class SinglePubInfo extends Asn1Type {

  public Asn1Integer pubMethod;

  public GeneralName pubLocation;

  public SinglePubInfo() {}

  public SinglePubInfo(Asn1Integer pubMethod, GeneralName pubLocation) {
    this.pubMethod = pubMethod;
    this.pubLocation = pubLocation;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Resetting keeps pubLocation null when the new entry has no location, instead of holding one
    // from an earlier decode.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      pubMethod = new Asn1Integer();
      pubMethod.decode(decoder, true, len.value);
    } else {
      // Empty content, or a first element that is not an INTEGER, fails the entry.
      throw new Asn1MissingRequiredException(decoder);
    }
    // No tag is checked before the location is taken. Any element after the method goes to
    // GeneralName, which picks its alternative from that element's tag.
    if (!b.atEnd()) {
      pubLocation = new GeneralName();
      pubLocation.decode(decoder, true, 0);
    }
    // This check runs after the location has been taken, so it only sees a third element; of
    // those, only an INTEGER raises Asn1SeqOrderException.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(2, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    pubMethod = null;
    pubLocation = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (pubLocation != null) {
      reverse_len += pubLocation.encode(encoder, true);
    }
    // pubMethod must be set; only pubLocation may be null.
    reverse_len += pubMethod.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
