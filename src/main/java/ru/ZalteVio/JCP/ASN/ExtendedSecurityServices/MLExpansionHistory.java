/*
 * Decodes and encodes a SEQUENCE of 1 to 64 MLData values kept in the public elements array.
 * decode reads one explicitly tagged MLData after another until the content is used up, then
 * enforces the size. encode enforces the size first, writes the elements back to front and adds
 * the SEQUENCE header only when explicit is true.
 */
package ru.ZalteVio.JCP.ASN.ExtendedSecurityServices;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

public class MLExpansionHistory extends Asn1Type {
  public MLData[] elements;
  
  public MLExpansionHistory() {
    this.elements = null;
  }
  
  @Override
  public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
    // Otherwise the caller has already consumed the tag and passes the content length in.
    if (explicit)
      implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE); 
    LinkedList<Asn1Type> linkedList = new LinkedList();
    int i = buffer.position;
    new Asn1Tag();
    boolean bool = false;
    // When implicitLength is -9999 the loop ends once d_2.f says so; otherwise it ends when
    // buffer.position has moved implicitLength past its start value i.
    while (true) {
      if (implicitLength == INDEFINITE_LENGTH) {
        bool = buffer.matchTag((short)0, (short)0, 0, null, null);
        if (bool)
          buffer.resetToMark(); 
      } else {
        // For example, with i = 100 and implicitLength 10 the loop stops once position reaches
        // 110.
        bool = (buffer.position - i >= implicitLength) ? true : false;
      } 
      if (bool)
        break; 
      MLData mLData = new MLData();
      mLData.decode(buffer, true, 0);
      linkedList.add(mLData);
    } 
    this.elements = new MLData[linkedList.size()];
    linkedList.toArray(this.elements);
    // The size is checked only after every element is read, so a 65th element is fully decoded
    // before the exception reports 65.
    bool = (this.elements.length < 1 || this.elements.length > 64) ? true : false;
    if (bool)
      throw new Asn1ConsVioException("elements.length", this.elements.length); 
  }
  
  @Override
  public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
    int i = 0;
    boolean bool = (this.elements.length < 1 || this.elements.length > 64) ? true : false;
    if (bool)
      throw new Asn1ConsVioException("elements.length", this.elements.length); 
    // Elements are written last to first because the encoder fills from the back, and i ends as
    // the content length the header records.
    for (int j = this.elements.length - 1; j >= 0; j--)
      i += this.elements[j].encode(buffer, true); 
    if (explicit)
      i += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, i); 
    return i;
  }
  
  public MLExpansionHistory(int size) {
    this.elements = new MLData[size];
  }
  
  public MLExpansionHistory(MLData[] elements) {
    this.elements = elements;
  }
}
