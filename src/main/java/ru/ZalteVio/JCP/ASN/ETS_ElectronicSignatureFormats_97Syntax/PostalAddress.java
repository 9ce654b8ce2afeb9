/*
 * Holds a SEQUENCE OF one to six PostalAddress_element choices. decode reads elements until the
 * content ends, for definite or indefinite length, then checks the count. encode checks the same
 * count before writing anything.
 */
package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class PostalAddress extends Asn1Type {
  public PostalAddress() {
    elements = null;
  }

  public void decode( TagDecoder decoder, boolean b, int len ) throws Asn1Exception, IOException {
    if (b) len = matchTag (decoder, Asn1Tag.SEQUENCE);
    LinkedList list = new LinkedList ();
    PostalAddress_element tmpElmt = null;
    boolean flag;
    int start = decoder.position;
    Asn1Tag localTag = new Asn1Tag ();

    do {
      // For indefinite length the loop stops at an end-of-contents marker (universal tag 0). For
      // definite length it stops once the bytes read since start reach len.
      if (len == INDEFINITE_LENGTH){
        flag = decoder.matchTag((short)0, (short)0, 0, null, null);
        if (flag) decoder.resetToMark();
      }
      else flag = decoder.position - start >= len;

      if (flag){
        break;
      }

      tmpElmt = new PostalAddress_element ();
      tmpElmt.decode (decoder, true, 0);
      list.add (tmpElmt);

    } while (true);

    elements = new PostalAddress_element[list.size()];
    list.toArray (elements);
    // The count is checked only after reading, so an empty sequence yields length 0 and throws.
    if (elements.length < 1 || elements.length > 6){
      throw new Asn1ConsVioException ("elements.length", elements.length);
    }
  }

  public int encode( ReverseEncoder encoder, boolean b ) throws Asn1Exception {
    int len = 0;
    if (elements.length < 1 || elements.length > 6){
      throw new Asn1ConsVioException ("elements.length", elements.length);
    }
    // Elements are encoded from last to first, and the SEQUENCE header after them, since its
    // length is known only then.
    for (int i = elements.length - 1; i >= 0; i--){
      len += elements[i].encode (encoder, true);
    }

    if (b){
      len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, len);
    }
    return len;
  }

  public PostalAddress( PostalAddress_element[] _elements ) {
    elements = _elements;
  }

  public PostalAddress( int size ) {
    elements = new PostalAddress_element[size];
  }

  public PostalAddress_element[] elements;
}
