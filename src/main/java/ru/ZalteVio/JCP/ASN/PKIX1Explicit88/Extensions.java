package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

/**
 * A sequence of at least one Extension, with no upper limit on the count. Unlike
 * ExtensionAttributes, elements are encoded in the given order without sorting.
 */
public class Extensions extends Asn1Type {

  public Extension[]         elements;

  public Extensions () {
    elements = null;
  }

  @Override
  public  void decode (TagDecoder dec, boolean explicit,
                       int numBytes)
    throws Asn1Exception, IOException {
    // Remove the tag if it is explicitly encoded.
    if (explicit) {
      numBytes = matchTag (dec, Asn1Tag.SEQUENCE);
    }

    // Keep decoding until no more data
    LinkedList elemList = new LinkedList ();
    boolean atEnd = false;
    Extension elem;
    int start = dec.position;
    Asn1Tag tag = new Asn1Tag ();
    while (true) {
      if (numBytes == INDEFINITE_LENGTH) {
        // Indefinite length: stop at the end-of-contents marker
        atEnd = dec.matchTag((short)0, (short)0, 0, null, null);
        if (atEnd) {
          dec.resetToMark();
        }
      } else {
        atEnd = (dec.position - start >= numBytes);
      }
      if (atEnd) {
        break;
      } else {
        elem = new Extension ();
        elem.decode (dec, true, 0);
        elemList.add (elem);
      }
    }

    elements = new
      Extension [elemList.size ()];
    elemList.toArray (elements);

    // Check consistency of elements
    int nelem = elements.length;
    // Empty content decodes to zero elements and is rejected here.
    if (nelem < 1) {
      throw new Asn1ConsVioException ("elements.length", elements.length);
    }

  }

  @Override
  public int encode(ReverseEncoder enc, boolean explicit)
    throws Asn1Exception {
    int numBytes = 0;

    // Check consistency of elements
    int nelem = elements.length;
    // A null elements array throws NullPointerException here, not Asn1ConsVioException.
    if (nelem < 1) {
      throw new Asn1ConsVioException ("elements.length", elements.length);
    }

    // Encode elements
    for (int i = elements.length - 1; i >= 0; i--) {
      // Encode element i
      numBytes += elements[i].encode (enc, true);
    }

    // Write the type and return the total number of bytes written.
    if (explicit) {
      numBytes += enc.writeTagAndLength(Asn1Tag.SEQUENCE, numBytes);
    }
    return numBytes;
  }

  /**
   * Constructor that creates initialized Extensions object.
   */
  public Extensions (Extension[] v_elements) {
    // This keeps the caller's array itself, so later changes to that array are seen by encode.
    elements = v_elements;
  }

  public Extensions (int nelem) {
    elements = new Extension [nelem];
  }
}
