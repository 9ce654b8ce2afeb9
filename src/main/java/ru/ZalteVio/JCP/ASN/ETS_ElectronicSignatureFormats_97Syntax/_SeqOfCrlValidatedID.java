package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

/**
 * Auxiliary class containing the elements of the type SEQUENCE OF CrlValidatedID.
 */
public class _SeqOfCrlValidatedID extends Asn1Type
{
  /**
   * Null after the no-argument constructor. encode then fails on elements.length, and any null
   * slot left by the size constructor also fails there.
   */
  public CrlValidatedID[] elements;

  /**
   * The constructor creating a null object. Note that a null
   * object is not an empty object, but rather a non-instantiated object.
   */
  public _SeqOfCrlValidatedID() {
    elements = null;
  }


  /**
   * The constructor creating an object with
   * a default starting size.
   *
   * @param size  The size of the element array.
   */
  public _SeqOfCrlValidatedID(int size) {
    elements = new CrlValidatedID[size];
  }

  /**
   * Constructor taking objects.
   *
   * @param elements  The object array.
   */
  public _SeqOfCrlValidatedID(CrlValidatedID[] elements) {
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

    // The length from the matched tag replaces len.
    if (explicitTagging)
      len = matchTag(decoder, Asn1Tag.SEQUENCE);

    java.util.LinkedList list = new java.util.LinkedList();
    int               startPos = decoder.position;
    boolean           done = false;
    Asn1Tag       tag = new Asn1Tag();

    while (!done)
    {
      // With a definite length, decoding stops when the bytes read since startPos reach len. A
      // zero len gives an empty array rather than null.
      if (len != INDEFINITE_LENGTH)
        done = (decoder.position - startPos) >= len;
      else
      {
        // No length given: the helper reports whether the contents have ended
        done = decoder.matchTag((short)0, (short)0, 0, null, null);
        // W() is invoked only when the end is reported.
        if (done)
          decoder.resetToMark();
      }

      if (!done)
      {
        CrlValidatedID el = new CrlValidatedID();
        // Each CrlValidatedID is decoded with its own tag matched.
        el.decode(decoder, true, 0);
        list.add(el);
      }
    }

    elements = new CrlValidatedID[list.size()];
    list.toArray(elements);
  }


  /**
   * Encodes the sequence of data.
   *
   * @param reverseEncoder  The encoder.
   */
  public int encode(ReverseEncoder reverseEncoder, boolean explicitTagging) throws Asn1Exception  {

    // Iterating from the end suits the back-to-front encoder, which leaves elements in array
    // order.
    int nBytes = 0;

    // For all the elements in the array
    for (int el = elements.length-1; el >= 0; el--)
      nBytes += elements[el].encode(reverseEncoder, true);

    // The tag goes after the content in writing order and before it in the output.
    if (explicitTagging)
      nBytes += reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, nBytes);

    return nBytes; // Return number of bytes encoded
  }

}
