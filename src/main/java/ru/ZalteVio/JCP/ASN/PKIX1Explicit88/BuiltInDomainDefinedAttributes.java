/*
 * Decodes and encodes a SEQUENCE OF BuiltInDomainDefinedAttribute that must hold one to four
 * entries. decode reads entries until either the definite length is used up or, for indefinite
 * length, an end-of-contents tag appears, then copies them from a list into the elements array.
 * encode walks the array from last to first, so the reverse encoder produces the entries in array
 * order.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class BuiltInDomainDefinedAttributes
  extends Asn1Type
{
  public BuiltInDomainDefinedAttribute[] elements;
  
  public BuiltInDomainDefinedAttributes()
  {
    this.elements = null;
  }
  
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    if (explicit) {
      implicitLength = matchTag(decoder, Asn1Tag.SEQUENCE);
    }
    LinkedList elementList = new LinkedList();
    boolean done = false;
    // This is the start position of the contents; the bytes consumed since this point are compared
    // with implicitLength to find the end.
    int i = decoder.position;
    Asn1Tag tag = new Asn1Tag();
    // done never changes, so the loop ends only through the break below.
    do
    {
      boolean atEnd;
      // -9999 marks indefinite length: stop at the end-of-contents marker
      if (implicitLength == INDEFINITE_LENGTH)
      {
        atEnd = decoder.matchTag((short)0, (short)0, 0, null, null);
        if (atEnd) {
          decoder.resetToMark();
        }
      }
      else
      {
        // For example, with implicitLength 20 and a start at 100, the loop stops once the elements
        // read so far end at position 120.
        atEnd = decoder.position - i >= implicitLength;
      }
      if (atEnd) {
        break;
      }
      BuiltInDomainDefinedAttribute element = new BuiltInDomainDefinedAttribute();
      // Each entry reads its own SEQUENCE tag because explicit is true, so the 0 passed here is
      // replaced by the length that matchTag returns.
      element.decode(decoder, true, 0);
      elementList.add(element);
    } while (!done);
    this.elements = new BuiltInDomainDefinedAttribute[elementList.size()];
    elementList.toArray(this.elements);
    // The count is checked only after every entry is decoded. Empty contents or a fifth entry
    // throws, for example with length 5.
    if ((this.elements.length < 1) || (this.elements.length > 4)) {
      throw new Asn1ConsVioException("elements.length", this.elements.length);
    }
  }
  
  @Override
  public int encode(ReverseEncoder encoder, boolean explicit)
    throws Asn1Exception
  {
    int i = 0;
    if ((this.elements.length < 1) || (this.elements.length > 4)) {
      throw new Asn1ConsVioException("elements.length", this.elements.length);
    }
    // Writing from the last index down to the first makes entry 0 come first in the output.
    for (int j = this.elements.length - 1; j >= 0; j--) {
      i += this.elements[j].encode(encoder, true);
    }
    if (explicit) {
      i += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, i);
    }
    return i;
  }
  
  /**
   * The slots start as null and must all be filled before encode, which dereferences each one.
   */
  public BuiltInDomainDefinedAttributes(int numElements)
  {
    this.elements = new BuiltInDomainDefinedAttribute[numElements];
  }
  
  public BuiltInDomainDefinedAttributes(BuiltInDomainDefinedAttribute[] elements)
  {
    this.elements = elements;
  }
}
