/*
 * Decodes and encodes one per-certificate entry: a CertID, a CertStatus CHOICE, a required
 * GeneralizedTime, and two optional explicitly tagged fields, a [0] GeneralizedTime and [1]
 * Extensions. decode clears every field with init, reads the required fields in order, and leaves
 * each missing optional field null. encode tests those nulls, writes the fields last to first for
 * ReverseEncoder, and wraps each present optional field in a constructed context tag. CertID and
 * CertStatus are decoded by their own classes, so their tag checks happen there.
 */
package ru.ZalteVio.JCP.ASN.PKIXOCSP;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Extensions;

/** Mapped from SingleResponse ::= SEQUENCE {
                               certID             CertID,
                               certStatus         CertStatus,
                               thisUpdate         GeneralizedTime,
                               nextUpdate         [0] EXPLICIT GeneralizedTime OPTIONAL,
                               singleExtensions   [1] EXPLICIT Extensions OPTIONAL
                       } */
public class SingleResponse extends Asn1Type {

  public CertID certID;

  public CertStatus certStatus;

  public Asn1GeneralizedTime thisUpdate;

  public Asn1GeneralizedTime nextUpdate;

  public Extensions singleExtensions;

  public SingleResponse() {}

  public SingleResponse(CertID certID, CertStatus certStatus, Asn1GeneralizedTime thisUpdate, Asn1GeneralizedTime nextUpdate, Extensions singleExtensions) {
    this.certID = certID;
    this.certStatus = certStatus;
    this.thisUpdate = thisUpdate;
    this.nextUpdate = nextUpdate;
    this.singleExtensions = singleExtensions;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Universal constructed tag 16 is expected because CertID is an untagged SEQUENCE.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      certID = new CertID();
      certID.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // CertStatus has no single tag to test, so any remaining content is handed to it. A tag other
    // than context [0], [1] or [2] makes CertStatus.decode throw Asn1InvalidChoiceOptionException.
    if (!b.atEnd()) {
      certStatus = new CertStatus();
      certStatus.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 0, 24, len, false)) {
      thisUpdate = new Asn1GeneralizedTime();
      thisUpdate.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // nextUpdate and singleExtensions are independent: each stays null when its context tag is not
    // next, so a [1] may follow thisUpdate directly.
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      nextUpdate = new Asn1GeneralizedTime();
      nextUpdate.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      singleExtensions = new Extensions();
      singleExtensions.decode(decoder, true, len.value);
    }
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      // Trailing content that repeats one of this SEQUENCE's field tags is an ordering error. For
      // instance, a second [1] after singleExtensions is rejected, while other trailing tags are
      // not checked here.
      if (tag.matches(16, (short) 0) || tag.matches(24, (short) 0) || tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    certID = null;
    certStatus = null;
    thisUpdate = null;
    nextUpdate = null;
    singleExtensions = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (singleExtensions != null) {
      int singleExtensions_len = singleExtensions.encode(encoder, true);
      reverse_len += singleExtensions_len + encoder.writeTaggedLength((short) 0x20, 1, singleExtensions_len);
    }
    if (nextUpdate != null) {
      int nextUpdate_len = nextUpdate.encode(encoder, true);
      reverse_len += nextUpdate_len + encoder.writeTaggedLength((short) 0x20, 0, nextUpdate_len);
    }
    reverse_len += thisUpdate.encode(encoder, true);
    // certID, certStatus and thisUpdate must be non-null. CertStatus writes its own context tag,
    // so it gets no wrapper here.
    reverse_len += certStatus.encode(encoder, true);
    reverse_len += certID.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
