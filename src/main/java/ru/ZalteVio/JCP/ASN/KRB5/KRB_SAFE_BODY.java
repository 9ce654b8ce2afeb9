/*
 * Reads and writes a six-field SEQUENCE under explicit tags [0] to [5]. It holds user data, an
 * optional timestamp, optional microseconds, an optional sequence number, a required sender
 * HostAddress and an optional receiver HostAddress. decode clears all fields, reads them in
 * ascending tag order, and throws when user_data or s_address is absent. encode writes the present
 * fields in descending order so the output is ordered by tag. The address members reuse
 * HostAddress's own decode and encode inside their tagged wrappers.
 */
package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from KRB-SAFE-BODY ::= SEQUENCE {
                               user-data    [0] OCTET STRING,
                               timestamp    [1] KerberosTime OPTIONAL,
                               usec         [2] Microseconds OPTIONAL,
                               seq-number   [3] UInt32 OPTIONAL,
                               s-address    [4] HostAddress,
                               r-address    [5] HostAddress OPTIONAL
                       } */
public class KRB_SAFE_BODY extends Asn1Type {

  public Asn1OctetString user_data;

  public KerberosTime timestamp;

  public Asn1Integer usec;

  public Asn1Integer seq_number;

  public HostAddress s_address;

  public HostAddress r_address;

  public KRB_SAFE_BODY() {}

  public KRB_SAFE_BODY(Asn1OctetString user_data, KerberosTime timestamp, Asn1Integer usec, Asn1Integer seq_number, HostAddress s_address, HostAddress r_address) {
    this.user_data = user_data;
    this.timestamp = timestamp;
    this.usec = usec;
    this.seq_number = seq_number;
    this.s_address = s_address;
    this.r_address = r_address;
  }

  /**
   * Each optional check that fails leaves its member null and offers the same element to the next
   * tag. For example, content tagged [0], [3], [4] fills user_data, seq_number and s_address,
   * leaving timestamp, usec and r_address null.
   */
  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Reset before reading, so a reused object cannot keep optional values from an earlier message
    // when their tags are missing now.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      user_data = new Asn1OctetString();
      user_data.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      timestamp = new KerberosTime();
      timestamp.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 2, len, true)) {
      usec = new Asn1Integer();
      usec.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 3, len, true)) {
      seq_number = new Asn1Integer();
      seq_number.decode(decoder, true, len.value);
    }
    // s_address is required even though the optional fields before it may be skipped. Its absence
    // throws Asn1MissingRequiredException, even when r_address [5] follows.
    if (b.decodeNext((short) 0x80, (short) 0x20, 4, len, true)) {
      s_address = new HostAddress();
      s_address.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 5, len, true)) {
      r_address = new HostAddress();
      r_address.decode(decoder, true, len.value);
    }
    // Trailing content that repeats any of tags [0] to [5] raises Asn1SeqOrderException. Other
    // tags are not consumed by this method.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80) || tag.matches(2, (short) 0x80) || tag.matches(3, (short) 0x80) || tag.matches(4, (short) 0x80) || tag.matches(5, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    user_data = null;
    timestamp = null;
    usec = null;
    seq_number = null;
    s_address = null;
    r_address = null;
  }

  /**
   * user_data and s_address are dereferenced without null checks, while timestamp, usec,
   * seq_number and r_address add bytes only when non-null. With just the two required fields set,
   * the content holds [0] followed by [4].
   */
  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (r_address != null) {
      int r_address_len = r_address.encode(encoder, true);
      reverse_len += r_address_len + encoder.writeTaggedLength((short) 0x20, 5, r_address_len);
    }
    int s_address_len = s_address.encode(encoder, true);
    reverse_len += s_address_len + encoder.writeTaggedLength((short) 0x20, 4, s_address_len);
    if (seq_number != null) {
      int seq_number_len = seq_number.encode(encoder, true);
      reverse_len += seq_number_len + encoder.writeTaggedLength((short) 0x20, 3, seq_number_len);
    }
    if (usec != null) {
      int usec_len = usec.encode(encoder, true);
      reverse_len += usec_len + encoder.writeTaggedLength((short) 0x20, 2, usec_len);
    }
    if (timestamp != null) {
      int timestamp_len = timestamp.encode(encoder, true);
      reverse_len += timestamp_len + encoder.writeTaggedLength((short) 0x20, 1, timestamp_len);
    }
    // Suppose s_address and its header have already brought reverse_len to 20, and user_data
    // encodes to 10 bytes with a 2-byte [0] header. The total then becomes 32 before the optional
    // SEQUENCE header.
    int user_data_len = user_data.encode(encoder, true);
    reverse_len += user_data_len + encoder.writeTaggedLength((short) 0x20, 0, user_data_len);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
