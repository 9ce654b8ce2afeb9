/*
 * Holds a SEQUENCE of two optional parts: noticeRef, a NoticeReference recognised by the universal
 * constructed SEQUENCE tag 16, and explicitText, a DisplayText accepted when the next tag is 12,
 * 26 or 30. Either part, both or neither may be present. encode writes only the non-null fields,
 * explicitText first and then noticeRef.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class SPUserNotice extends Asn1Type {
  public SPUserNotice() {
  }

  public void decode( TagDecoder decoder, boolean b, int len ) throws Asn1Exception, IOException {
    if (b) len = matchTag (decoder, Asn1Tag.SEQUENCE);

    init ();
    ContentBounds bounds = new ContentBounds (decoder, len);
    IntHolder tmpLen = new IntHolder ();

    if (bounds.decodeNext((short)0, (short)32, 16, tmpLen, false)){
      noticeRef = new NoticeReference ();
      noticeRef.decode (decoder, true, tmpLen.value);
    }

    // explicitText is tried only after noticeRef, so text followed by a notice reference does not
    // decode the reference. A SEQUENCE left over is rejected below as out of order.
    if (!bounds.atEnd()){
      Asn1Tag tag = decoder.peekTag();

      if (tag.matches (12, (short)0) || tag.matches (26, (short)0) || tag.matches (30, (short)0)){
        explicitText = new DisplayText ();
        explicitText.decode (decoder, true, tmpLen.value);
      }
    }

    if (!bounds.atEnd()){
      Asn1Tag tag = decoder.peekTag();

      if (tag.matches (16, (short)0)){
        throw new Asn1SeqOrderException();
      }
    }
  }

  public int encode( ReverseEncoder encoder, boolean b ) throws Asn1Exception {
    int len = 0;
    if (explicitText != null){
      len += explicitText.encode (encoder, true);
    }

    if (noticeRef != null){
      len += noticeRef.encode (encoder, true);
    }

    // With b false only the content length is returned, without a SEQUENCE header.
    if (b){
      len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, len);
    }
    return len;
  }

  public void init() {
    noticeRef = null;
    explicitText = null;
  }

  public SPUserNotice( NoticeReference _noticeRef, DisplayText _explicitText ) {
    noticeRef = _noticeRef;
    explicitText = _explicitText;
  }

  public NoticeReference noticeRef;
  public DisplayText explicitText;
}
