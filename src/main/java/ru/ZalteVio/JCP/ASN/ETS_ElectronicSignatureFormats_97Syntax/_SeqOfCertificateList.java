package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.CertificateList;

/**
 * Auxiliary class containing the elements of the type SEQUENCE OF CertificateList.
 */
public class _SeqOfCertificateList extends Asn1Type
{
  /**
   * Stays null after the no-argument constructor, and encode dereferences it. Arrays from the size
   * constructor start with null slots that must be filled before encode.
   */
  public CertificateList[] elements;

  /**
   * The constructor creating a null object. Note that a null
   * object is not an empty object, but rather a non-instantiated object.
   */
  public _SeqOfCertificateList() {
    elements = null;
  }


  /**
   * The constructor creating an object with
   * a default starting size.
   *
   * @param size  The size of the element array.
   */
  public _SeqOfCertificateList(int size) {
    elements = new CertificateList[size];
  }

  /**
   * Constructor taking objects.
   *
   * @param elements  The object array.
   */
  public _SeqOfCertificateList(CertificateList[] elements) {
    this.elements = elements;
  }

  /**
   * Decodes the sequence of data from a tag decoder.
   *
   * Decodes a sequence of elements from an input stream.
   * @param decoder          The decoder object.
   * @param explicitTagging  Switch stating whether to match the tag.
   * @param len              The length of the sequence.
   */
  public void decode(TagDecoder decoder,
                     boolean explicitTagging,
                     int len)
     throws Asn1Exception, java.io.IOException {

    // When the tag is matched here, the length it carries overrides the len passed in.
    if (explicitTagging)
      len = matchTag(decoder, Asn1Tag.SEQUENCE);

    java.util.LinkedList list = new java.util.LinkedList();
    int               startPos = decoder.position;
    boolean           done = false;
    Asn1Tag       tag = new Asn1Tag();

    while (!done)
    {
      // Ends once decoder.position has advanced len bytes past startPos. With len 0, no element is read
      // and the result is an empty array.
      if (len != INDEFINITE_LENGTH)
        done = (decoder.position - startPos) >= len;
      else
      {
        // No length given: the helper reports whether the contents have ended
        done = decoder.matchTag((short)0, (short)0, 0, null, null);
        // W() runs only on the end report, before leaving the loop.
        if (done)
          decoder.resetToMark();
      }

      if (!done)
      {
        CertificateList el = new CertificateList();
        // Each CertificateList matches its own tag.
        el.decode(decoder, true, 0);
        list.add(el);
      }
    }

    elements = new CertificateList[list.size()];
    list.toArray(elements);
  }


  /**
   * Encodes the sequence of data.
   *
   * @param reverseEncoder  The encoder.
   */
  public int encode(ReverseEncoder reverseEncoder, boolean explicitTagging) throws Asn1Exception  {

    // Elements are encoded last to first because output is built back to front, and this gives
    // array order in the result.
    int nBytes = 0;

    // For all the elements in the array
    for (int el = elements.length-1; el >= 0; el--)
      nBytes += elements[el].encode(reverseEncoder, true);

    // The tag is written after its content, covering the nBytes already produced.
    if (explicitTagging)
      nBytes += reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, nBytes);

    return nBytes; // Return number of bytes encoded
  }

}
