package ru.ZalteVio.JCP.ASN.Audit_Log;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

import java.io.IOException;

/** Mapped from AuditTransactionData ::= SEQUENCE {
                                 request     AuditTransportData,
                                 response    AuditTransportData
                         } */
public class AuditTransactionData extends Asn1Type {

  public AuditTransportData request;

  public AuditTransportData response;

  public AuditTransactionData() {}

  public AuditTransactionData(AuditTransportData request, AuditTransportData response) {
    this.request = request;
    this.response = response;
  }

  @Override
  public void decode(a_2 decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len;
    if (decodeTag) {
      content_len = matchTag(decoder, Asn1Tag.A);
    } else {
      content_len = implicitLength;
    }
    init();
    b_2 b = new b_2(decoder, content_len);
    z_2 len = new z_2();
    // request and response have the same SEQUENCE tag, so order alone assigns them. The first is
    // always request; swapping them in encode would swap their meaning on the next decode.
    if (b.b((short) 0, (short) 32, 16, len, false)) {
      request = new AuditTransportData();
      request.decode(decoder, true, len.a);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.b((short) 0, (short) 32, 16, len, false)) {
      response = new AuditTransportData();
      response.decode(decoder, true, len.a);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // A third SEQUENCE after response is an ordering error; anything else left over is not
    // rejected.
    if (!b.a()) {
      Asn1Tag tag = decoder.a0();
      if (tag.a(16, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    request = null;

    response = null;
  }

  @Override
  public int encode(c_2 encoder, boolean encodeTag) throws Asn1Exception {
    // response goes before request because the output is built from the end. Both must be
    // non-null.
    int reverse_len = 0;
    reverse_len += response.encode(encoder, true);
    reverse_len += request.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.U(Asn1Tag.A, reverse_len);
    }
    return reverse_len;
  }
}
