package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * A set of 1 to 256 ExtensionAttribute items. The count is checked after decoding and before
 * encoding.
 */
public class ExtensionAttributes extends Asn1Type {

  public ExtensionAttribute[]         elements;

  public ExtensionAttributes () {
    elements = null;
  }

  @Override
  public  void decode (TagDecoder dec, boolean explicit,
                       int numBytes)
    throws Asn1Exception, IOException {
    // Remove the tag if it is explicitly encoded.
    if (explicit) {
      numBytes = matchTag (dec, Asn1Tag.SET);
    }

    // Keep decoding until no more data
    LinkedList elemList = new LinkedList ();
    boolean atEnd = false;
    ExtensionAttribute elem;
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
        elem = new ExtensionAttribute ();
        elem.decode (dec, true, 0);
        elemList.add (elem);
      }
    }

    elements = new
      ExtensionAttribute [elemList.size ()];
    elemList.toArray (elements);

    // Check consistency of elements
    int nelem = elements.length;
    // This is checked only after all elements are read. Empty content fails here with a count of
    // 0, and a 257th element is fully decoded before the error.
    if ((nelem < 1)
     ||  (nelem > 256)) {
      throw new Asn1ConsVioException ("elements.length", elements.length);
    }

  }

  @Override
  public int encode(ReverseEncoder enc, boolean explicit)
    throws Asn1Exception {
    int numBytes = 0;

    // Check consistency of elements
    int nelem = elements.length;
    if ((nelem < 1)
     ||  (nelem > 256)) {
      throw new Asn1ConsVioException ("elements.length", elements.length);
    }

    // Sort encoded SET OF values

    // Allocate reverse encoder and encode all ExtensionAttribute into it.
    ReverseEncoder sortEnc = new ReverseEncoder();
    Asn1OctetString[] ss = new Asn1OctetString [elements.length];
    // Each element is encoded on its own so its bytes can be captured and sorted. numBytes is
    // summed only in this pass, so the total relies on each copy below writing the same number of
    // bytes.
    for (int i = elements.length - 1; i >= 0; i--) {
      numBytes += elements[i].encode (sortEnc, true);
      ss[i] = new Asn1OctetString (sortEnc.toByteArray());
      sortEnc.resetPosition();
    }

    // Sort encoded elements
    Arrays.sort(ss);

    // Copy data into final encoder in sorted order
    for (int i = elements.length - 1; i >= 0; i--) {
      ss[i].encode (enc, false);
    }

    // Write the type and return the total number of bytes written.
    if (explicit) {
      numBytes += enc.writeTagAndLength(Asn1Tag.SET, numBytes);
    }
    return numBytes;
  }

  /**
   * Constructor that creates initialized ExtensionAttributes object.
   */
  public ExtensionAttributes (ExtensionAttribute[] v_elements) {
    elements = v_elements;
  }

  /**
   * Every slot starts null and must be filled before encode, or encode throws
   * NullPointerException.
   */
  public ExtensionAttributes (int nelem) {
    elements = new ExtensionAttribute [nelem];
  }
}
