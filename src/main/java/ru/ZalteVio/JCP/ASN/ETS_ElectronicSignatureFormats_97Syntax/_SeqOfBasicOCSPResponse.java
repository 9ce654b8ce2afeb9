package ru.ZalteVio.JCP.ASN.ETS_ElectronicSignatureFormats_97Syntax;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import ru.ZalteVio.JCP.ASN.PKIXOCSP.BasicOCSPResponse;

/**
 * Auxiliary class containing the elements of the type SEQUENCE OF BasicOCSPResponse.
 */
public class _SeqOfBasicOCSPResponse extends Asn1Type
{
  /**
   * Null after the no-argument constructor, and encode reads elements.length, so the array must be
   * assigned first. The size constructor leaves every slot null, and each slot must be filled
   * before encode.
   */
  public BasicOCSPResponse[] elements;

  /**
   * The constructor creating a null object. Note that a null
   * object is not an empty object, but rather a non-instantiated object.
   */
  public _SeqOfBasicOCSPResponse() {
    elements = null;
  }


  /**
   * The constructor creating an object with
   * a default starting size.
   *
   * @param size  The size of the element array.
   */
  public _SeqOfBasicOCSPResponse(int size) {
    elements = new BasicOCSPResponse[size];
  }

  /**
   * Constructor taking objects.
   *
   * @param elements  The object array.
   */
  public _SeqOfBasicOCSPResponse(BasicOCSPResponse[] elements) {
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

    // matchTag returns the sequence length, which replaces the len argument.
    if (explicitTagging)
      len = matchTag(decoder, Asn1Tag.SEQUENCE);

    java.util.LinkedList list = new java.util.LinkedList();
    int               startPos = decoder.position;
    boolean           done = false;
    Asn1Tag       tag = new Asn1Tag();

    while (!done)
    {
      // With a definite length, the loop stops once the bytes consumed since startPos reach len. A
      // len of 0 yields an empty array, not null.
      if (len != INDEFINITE_LENGTH)
        done = (decoder.position - startPos) >= len;
      else
      {
        // No length given: the helper reports whether the contents have ended
        done = decoder.matchTag((short)0, (short)0, 0, null, null);
        // W() is called only when the end is reported, just before the loop exits.
        if (done)
          decoder.resetToMark();
      }

      if (!done)
      {
        BasicOCSPResponse el = new BasicOCSPResponse();
        // Each element matches its own tag.
        el.decode(decoder, true, 0);
        list.add(el);
      }
    }

    elements = new BasicOCSPResponse[list.size()];
    list.toArray(elements);
  }


  /**
   * Encodes the sequence of data.
   *
   * @param reverseEncoder  The encoder.
   */
  public int encode(ReverseEncoder reverseEncoder, boolean explicitTagging) throws Asn1Exception  {

    // The encoder writes back to front, so walking from the last element to the first leaves them
    // in array order in the output.
    int nBytes = 0;

    // For all the elements in the array
    for (int el = elements.length-1; el >= 0; el--)
      nBytes += elements[el].encode(reverseEncoder, true);

    // Added after the elements, so the tag lands in front of them, with nBytes as the content
    // length.
    if (explicitTagging)
      nBytes += reverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, nBytes);

    return nBytes; // Return number of bytes encoded
  }

}
