/*
 * Maps an ASN.1 SEQUENCE OF AuditTransportInfoItem to an element array. decode reads elements
 * until the content length is consumed or end-of-contents ends an indefinite length; encode uses a
 * reverse encoder, writing elements from last to first and then the tag and length, whose length
 * value is the summed element sizes.
 */
package ru.ZalteVio.JCP.ASN.Audit_Log;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from SEQUENCE OF AuditTransportInfoItem */
public class _SeqOfAuditTransportInfoItem extends Asn1Type {

  public AuditTransportInfoItem[] elements;

  public _SeqOfAuditTransportInfoItem() {}

  public _SeqOfAuditTransportInfoItem(AuditTransportInfoItem[] elements) {
    this.elements = elements;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int length = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    java.util.ArrayList<AuditTransportInfoItem> list = new java.util.ArrayList<>();
    int start = decoder.position;
    // An indefinite length ends at the end-of-contents octets, which are consumed here.
    while (length == INDEFINITE_LENGTH ? !decoder.matchTag((short) 0, (short) 0, 0, null, null) : decoder.position - start < length) {
      AuditTransportInfoItem element = new AuditTransportInfoItem();
      // Each element carries its own tag, so it decodes with decodeTag true.
      element.decode(decoder, true, 0);
      list.add(element);
    }
    // No elements gives an empty array rather than null.
    elements = list.toArray(new AuditTransportInfoItem[0]);
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    for (int i = elements.length - 1; i >= 0; i--) {
      reverse_len += elements[i].encode(encoder, true);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    // The count includes the tag and length bytes only when encodeTag is true.
    return reverse_len;
  }
}
