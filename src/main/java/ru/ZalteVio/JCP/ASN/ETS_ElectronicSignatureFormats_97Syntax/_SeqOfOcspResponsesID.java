package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

/**
 * Auxiliary class containing the elements of the type SEQUENCE OF OcspResponsesID.
 */
public class _SeqOfOcspResponsesID extends Asn1Type
{
  /**
   * Null after the no-argument constructor, and encode needs it non-null. The size constructor
   * leaves null slots that must be filled first.
   */
  public OcspResponsesID[] elements;

  /**
   * The constructor creating a null object. Note that a null
   * object is not an empty object, but rather a non-instantiated object.
   */
  public _SeqOfOcspResponsesID() {
    elements = null;
  }


  /**
   * The constructor creating an object with
   * a default starting size.
   *
   * @param size  The size of the element array.
   */
  public _SeqOfOcspResponsesID(int size) {
    elements = new OcspResponsesID[size];
  }

  /**
   * Constructor taking objects.
   *
   * @param elements  The object array.
   */
  public _SeqOfOcspResponsesID(OcspResponsesID[] elements) {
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

    // matchTag supplies the sequence length in place of len.
    if (explicitTagging)
      len = matchTag(decoder, Asn1Tag.SEQUENCE);

    java.util.LinkedList list = new java.util.LinkedList();
    int               startPos = decoder.position;
    boolean           done = false;
    Asn1Tag       tag = new Asn1Tag();

    while (!done)
    {
      // Stops once bytes consumed since startPos reach len. A len of 0 means no elements, leaving
      // an empty array.
      if (len != INDEFINITE_LENGTH)
        done = (decoder.position - startPos) >= len;
      else
      {
        // No length given: the helper reports whether the contents have ended
        done = decoder.matchTag((short)0, (short)0, 0, null, null);
        // W() is called only after the helper reports the end.
        if (done)
          decoder.resetToMark();
      }

      if (!done)
      {
        OcspResponsesID el = new OcspResponsesID();
        // Each OcspResponsesID matches its own tag.
        el.decode(decoder, true, 0);
        list.add(el);
      }
    }

    elements = new OcspResponsesID[list.size()];
    list.toArray(elements);
  }


  /**
   * Encodes the sequence of data.
   *
   * @param reverseEncoder  The encoder.
   */
  public int encode(ReverseEncoder reverseEncoder, boolean explicitTagging) throws Asn1Exception  {

    // Elements go last to first because the encoder fills from the back, so the output keeps array
    // order.
    int nBytes = 0;

    // For all the elements in the array
    for (int el = elements.length-1; el >= 0; el--)
      nBytes += elements[el].encode(reverseEncoder, true);

    // The outer tag is added after the elements and wraps nBytes of content.
    if (explicitTagging)
      nBytes += reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, nBytes);

    return nBytes; // Return number of bytes encoded
  }

}
