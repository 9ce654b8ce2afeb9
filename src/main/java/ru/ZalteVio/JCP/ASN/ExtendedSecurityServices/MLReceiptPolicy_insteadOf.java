/*
 * Has the same shape as the inAdditionTo list: a non-empty run of GeneralNames under a context
 * tag, here number 1, so the two lists differ only by tag. decode collects entries until the
 * length is spent or the end marker appears, then rejects zero entries. encode applies the same
 * check, writes entries back to front and returns the total byte count, including the header when
 * explicit is true.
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

public class MLReceiptPolicy_insteadOf extends Asn1Type {
  public GeneralNames[] elements;
  
  public static final Asn1Tag TAG = new Asn1Tag(1, (short)128, (short)32);
  
  public MLReceiptPolicy_insteadOf() {
    this.elements = null;
  }
  
  @Override
  public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
    if (explicit)
      implicitLength = matchTag(buffer, TAG); 
    LinkedList<Asn1Type> linkedList = new LinkedList();
    int i = buffer.position;
    new Asn1Tag();
    boolean bool = false;
    while (true) {
      if (implicitLength == INDEFINITE_LENGTH) {
        bool = buffer.matchTag((short)0, (short)0, 0, null, null);
        if (bool)
          buffer.resetToMark(); 
      } else {
        // For example, an implicitLength of 0 ends the loop at once with no entries, which the
        // check below rejects.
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
    bool = (this.elements.length < 1) ? true : false;
    if (bool)
      throw new Asn1ConsVioException("elements.length", this.elements.length); 
  }
  
  @Override
  public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
    int i = 0;
    boolean bool = (this.elements.length < 1) ? true : false;
    if (bool)
      throw new Asn1ConsVioException("elements.length", this.elements.length); 
    // Each GeneralNames is encoded with its own tag, and i adds up their sizes. For example, 12 +
    // 9 = 21 becomes the length written after TAG.
    for (int j = this.elements.length - 1; j >= 0; j--)
      i += this.elements[j].encode(buffer, true); 
    if (explicit)
      i += buffer.writeTagAndLength(TAG, i); 
    return i;
  }
  
  public MLReceiptPolicy_insteadOf(int size) {
    this.elements = new GeneralNames[size];
  }
  
  public MLReceiptPolicy_insteadOf(GeneralNames[] elements) {
    this.elements = elements;
  }
}
