/*
 * Reads and writes one transport record made of a GeneralizedTime, the raw message bytes and an
 * optional list of name/value items. decode requires the time and then the message, and reads the
 * list only when a SEQUENCE follows, passing its contents to _SeqOfAuditTransportInfoItem. encode
 * writes the fields back in reverse order, ahead of the SEQUENCE header.
 */
package ru.ZalteVio.JCP.ASN.Audit_Log;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

/** Mapped from AuditTransportData ::= SEQUENCE {
                               time            GeneralizedTime,
                               message         OCTET STRING,
                               transportInfo   SEQUENCE OF AuditTransportInfoItem OPTIONAL
                       } */
public class AuditTransportData extends Asn1Type {

  public Asn1GeneralizedTime time_;

  public Asn1OctetString message;

  /**
   * Optional: null when no SEQUENCE follows message, in which case encode leaves it out.
   */
  public _SeqOfAuditTransportInfoItem transportInfo;

  public AuditTransportData() {}

  public AuditTransportData(
      Asn1GeneralizedTime time,
      Asn1OctetString message,
      _SeqOfAuditTransportInfoItem transportInfo) {
    time_ = time;
    this.message = message;
    this.transportInfo = transportInfo;
  }

  /**
   * Wraps a time string and a byte array in their ASN.1 types; transportInfo can be passed as null
   * to leave it absent.
   */
  public AuditTransportData(
      String time, byte[] message, _SeqOfAuditTransportInfoItem transportInfo) {
    this.time_ = new Asn1GeneralizedTime(time);
    this.message = new Asn1OctetString(message);
    this.transportInfo = transportInfo;
  }

  public AuditTransportData(Asn1GeneralizedTime time, Asn1OctetString message) {
    this.time_ = time;
    this.message = message;
  }

  public AuditTransportData(String time, byte[] message) {
    this.time_ = new Asn1GeneralizedTime(time);
    this.message = new Asn1OctetString(message);
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len;
    if (decodeTag) {
      content_len = matchTag(decoder, Asn1Tag.SEQUENCE);
    } else {
      content_len = implicitLength;
    }
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // time_ must come first as universal tag 24 (GeneralizedTime); if the first element has any
    // other tag, decode throws Asn1MissingRequiredException.
    if (b.decodeNext((short) 0, (short) 0, 24, len, false)) {
      time_ = new Asn1GeneralizedTime(true);
      time_.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // message must follow as an OCTET STRING (tag 4), so a record that ends right after the time
    // is rejected.
    if (b.decodeNext((short) 0, (short) 0, 4, len, false)) {
      message = new Asn1OctetString();
      message.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      transportInfo = new _SeqOfAuditTransportInfoItem();
      transportInfo.decode(decoder, true, len.value);
    }
    // A further GeneralizedTime, OCTET STRING or SEQUENCE after the last field raises
    // Asn1SeqOrderException; any other tag is left in place.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(24, (short) 0)
          || tag.matches(4, (short) 0)
          || tag.matches(16, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    time_ = null;

    message = null;

    transportInfo = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (transportInfo != null) {
      reverse_len += transportInfo.encode(encoder, true);
    }
    // message and time_ must be non-null here because they are dereferenced without a check; only
    // transportInfo may be left out.
    reverse_len += message.encode(encoder, true);
    reverse_len += time_.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
