/*
 * Decodes and encodes a SEQUENCE OF audit records held as an array. decode keeps reading
 * AuditRecord elements, each with its own tag, until the definite content length is used up or the
 * end-of-contents marker is reached, and then copies them into a new array. encode writes the
 * array from last to first before the header.
 */
package ru.ZalteVio.JCP.ASN.Audit_Log;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class _SeqOfAuditRecord extends Asn1Type {

  public AuditRecord[] elements = null;

  public _SeqOfAuditRecord() {}

  public _SeqOfAuditRecord(AuditRecord[] elements) {
    this.elements = elements;
  }

  public _SeqOfAuditRecord(int n) {
    elements = new AuditRecord[n];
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
    LinkedList<AuditRecord> list = new LinkedList<AuditRecord>();
    // Positions are measured from here. With content_len 40 and two records of 20 bytes each,
    // position - start reaches 40 after the second record and the loop stops; a content_len of 0
    // gives an empty array.
    int start = decoder.position;
    Asn1Tag tag = new Asn1Tag();
    while (true) {
      boolean atEnd;
      // -9999 marks indefinite length: the end is found by the end-of-contents marker
      if (content_len == INDEFINITE_LENGTH) {
        atEnd = decoder.matchTag((short) 0, (short) 0, 0, null, null);

        if (atEnd) {
          decoder.resetToMark();
        }
      } else {
        atEnd = decoder.position - start >= content_len;
      }
      if (atEnd) {
        break;
      }
      AuditRecord o = new AuditRecord();
      o.decode(decoder, true, 0);
      list.add(o);
    }
    elements = new AuditRecord[list.size()];
    list.toArray(elements);
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // elements must be non-null and contain no null entries, because each element is encoded
    // without a check.
    for (int i = elements.length - 1; i >= 0; i--) {
      reverse_len += elements[i].encode(encoder, true);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
