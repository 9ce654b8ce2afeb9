/*
 * Maps the to-be-signed body of a certificate revocation list: an optional version; a required
 * signature algorithm, issuer name and thisUpdate time; then optional nextUpdate, revoked-entry
 * list and [0]-tagged extensions. decode walks these in schema order inside one ContentBounds. It
 * reads a field only when the next tag fits it and throws Asn1MissingRequiredException for an
 * absent required field. Optional fields left unread stay null from init. encode writes the fields
 * in reverse for the reverse encoder and skips null optional fields.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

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

/** Mapped from TBSCertList ::= SEQUENCE {
                               version               Version OPTIONAL,
                               signature             AlgorithmIdentifier,
                               issuer                Name,
                               thisUpdate            Time,
                               nextUpdate            Time OPTIONAL,
                               revokedCertificates   SEQUENCE OF SEQUENCE {...} OPTIONAL,
                               crlExtensions         [0] EXPLICIT Extensions OPTIONAL
                       } */
public class TBSCertList extends Asn1Type {

  public Asn1Integer version;

  public AlgorithmIdentifier signature;

  public Name issuer;

  public Time thisUpdate;

  public Time nextUpdate;

  public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates;

  public Extensions crlExtensions;

  public TBSCertList() {}

  public TBSCertList(Asn1Integer version, AlgorithmIdentifier signature, Name issuer, Time thisUpdate, Time nextUpdate, _SeqOfTBSCertList_revokedCertificates_element revokedCertificates, Extensions crlExtensions) {
    this.version = version;
    this.signature = signature;
    this.issuer = issuer;
    this.thisUpdate = thisUpdate;
    this.nextUpdate = nextUpdate;
    this.revokedCertificates = revokedCertificates;
    this.crlExtensions = crlExtensions;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // An INTEGER (universal 2) at the start is the version. Without one, version stays null and
    // decoding moves on to the signature.
    if (b.decodeNext((short) 0, (short) 0, 2, len, false)) {
      version = new Asn1Integer();
      version.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      signature = new AlgorithmIdentifier();
      signature.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Name and Time are decoded by their own decode, called with true and a zero length, so only
    // the presence of more content is tested here.
    if (!b.atEnd()) {
      issuer = new Name();
      issuer.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (!b.atEnd()) {
      thisUpdate = new Time();
      thisUpdate.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Time is a CHOICE, so the optional nextUpdate is recognised by peeking for UTCTime (23) or
    // GeneralizedTime (24). Without this check, a following SEQUENCE of revoked entries would
    // reach Time.decode and raise Asn1InvalidChoiceOptionException.
    if (!b.atEnd() && (decoder.peekTag().matches(23, (short) 0) || decoder.peekTag().matches(24, (short) 0))) {
      nextUpdate = new Time();
      nextUpdate.decode(decoder, true, 0);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element();
      revokedCertificates.decode(decoder, true, len.value);
    }
    // Context-specific class 0x80 with constructed form 0x20 and number 0 is the [0] wrapper. The
    // inner Extensions is then decoded with its own tag.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      crlExtensions = new Extensions();
      crlExtensions.decode(decoder, true, len.value);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(2, (short) 0) || tag.matches(16, (short) 0) || tag.matches(0, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    version = null;
    signature = null;
    issuer = null;
    thisUpdate = null;
    nextUpdate = null;
    revokedCertificates = null;
    crlExtensions = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (crlExtensions != null) {
      int crlExtensions_len = crlExtensions.encode(encoder, true);
      // The [0] EXPLICIT header is added after the inner encoding, so its length covers the whole
      // Extensions encoding including that encoding's own tag. For a 30-byte inner encoding, the
      // header takes 2 bytes and 32 is added.
      reverse_len += crlExtensions_len + encoder.writeTaggedLength((short) 0x20, 0, crlExtensions_len);
    }
    if (revokedCertificates != null) {
      reverse_len += revokedCertificates.encode(encoder, true);
    }
    if (nextUpdate != null) {
      reverse_len += nextUpdate.encode(encoder, true);
    }
    // thisUpdate, issuer and signature are written without null checks, so they must be set before
    // encode. Only the optional fields may be null.
    reverse_len += thisUpdate.encode(encoder, true);
    reverse_len += issuer.encode(encoder, true);
    reverse_len += signature.encode(encoder, true);
    if (version != null) {
      reverse_len += version.encode(encoder, true);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
