/*
 * Decodes and encodes a SEQUENCE of 1 to 16 GeneralNames stored in the public elements array.
 * decode gathers explicitly tagged GeneralNames until the content length or end marker is reached
 * and then checks the count. encode checks the count before writing anything, so an out-of-range
 * array leaves the buffer as it was. It then writes entries back to front and, when explicit is
 * true, the SEQUENCE header.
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

import ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralNames;

public class ReceiptRequest_receiptsTo extends Asn1Type {
  public GeneralNames[] elements;
  
  /**
   * encode needs elements set, so decode or the caller must fill it first.
   */
  public ReceiptRequest_receiptsTo() {
    this.elements = null;
  }
  
  @Override
  public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
    if (explicit)
      implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE); 
    LinkedList<Asn1Type> linkedList = new LinkedList();
    int i = buffer.position;
    new Asn1Tag();
    boolean bool = false;
    // Ends on d_2.f when implicitLength is -9999, otherwise once buffer.position is implicitLength past
    // the start value i.
    while (true) {
      if (implicitLength == INDEFINITE_LENGTH) {
        bool = buffer.matchTag((short)0, (short)0, 0, null, null);
        if (bool)
          buffer.resetToMark(); 
      } else {
        bool = (buffer.position - i >= implicitLength) ? true : false;
      } 
      if (bool)
        break; 
      GeneralNames generalNames = new GeneralNames();
      generalNames.decode(buffer, true, 0);
      linkedList.add(generalNames);
    } 
    this.elements = new GeneralNames[linkedList.size()];
    linkedList.toArray(this.elements);
    // For example, 17 decoded entries give a length of 17, outside 1 to 16, and raise the
    // constraint error with 17.
    bool = (this.elements.length < 1 || this.elements.length > 16) ? true : false;
    if (bool)
      throw new Asn1ConsVioException("elements.length", this.elements.length); 
  }
  
  @Override
  public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
    int i = 0;
    boolean bool = (this.elements.length < 1 || this.elements.length > 16) ? true : false;
    if (bool)
      throw new Asn1ConsVioException("elements.length", this.elements.length); 
    for (int j = this.elements.length - 1; j >= 0; j--)
      i += this.elements[j].encode(buffer, true); 
    // When explicit is true the returned size also counts the header, for example 30 content bytes
    // plus whatever writeTagAndLength reports.
    if (explicit)
      i += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, i); 
    return i;
  }
  
  public ReceiptRequest_receiptsTo(int size) {
    this.elements = new GeneralNames[size];
  }
  
  public ReceiptRequest_receiptsTo(GeneralNames[] elements) {
    this.elements = elements;
  }
}
