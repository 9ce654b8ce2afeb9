package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

import java.io.IOException;

/**
 * A sequence of an optional notice reference (a SEQUENCE) and optional display text. An empty
 * sequence is valid.
 */
public class SPUserNotice extends Asn1Type {
  public SPUserNotice() {
  }

  public void decode( a_2 decoder, boolean b, int len ) throws Asn1Exception, IOException {
    if (b) len = matchTag (decoder, Asn1Tag.A);

    init ();
    b_2 bounds = new b_2 (decoder, len);
    z_2 tmpLen = new z_2 ();

    if (bounds.b ((short)0, (short)32, 16, tmpLen, false)){
      noticeRef = new NoticeReference ();
      noticeRef.decode (decoder, true, tmpLen.a);
    }

    if (!bounds.a()){
      Asn1Tag tag = decoder.a0 ();

      // Display text is recognised by universal tags 12 UTF8String, 26 VisibleString and 30
      // BMPString. Any other tag is not consumed here.
      if (tag.a (12, (short)0) || tag.a (26, (short)0) || tag.a (30, (short)0)){
        explicitText = new DisplayText ();
        explicitText.decode (decoder, true, tmpLen.a);
      }
    }

    if (!bounds.a()){
      Asn1Tag tag = decoder.a0 ();

      // A SEQUENCE after the text means the notice reference came second, which is out of order.
      if (tag.a (16, (short)0)){
        throw new Asn1SeqOrderException();
      }
    }
  }

  public int encode( c_2 encoder, boolean b ) throws Asn1Exception {
    int len = 0;
    // Text is encoded before the reference because encoding runs last-to-first.
    if (explicitText != null){
      len += explicitText.encode (encoder, true);
    }

    if (noticeRef != null){
      len += noticeRef.encode (encoder, true);
    }

    if (b){
      len += encoder.U (Asn1Tag.A, len);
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
