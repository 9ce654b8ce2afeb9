/*
 * Decodes and encodes a non-empty list of GeneralNames under its own tag TAG rather than a
 * universal SEQUENCE tag. decode reads GeneralNames values until the content length or the end
 * marker is reached and rejects an empty result. encode rejects an empty array, writes the entries
 * back to front and prepends TAG with the content length when explicit is true. No upper bound on
 * the count is enforced.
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

public class MLReceiptPolicy_inAdditionTo extends Asn1Type {
  public GeneralNames[] elements;
  
  /**
   * 128 and 32 are the BER context-specific class and constructed-form bits, so this is the
   * constructed tag [2].
   */
  public static final Asn1Tag TAG = new Asn1Tag(2, (short)128, (short)32);
  
  public MLReceiptPolicy_inAdditionTo() {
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
    // Same end test as the other lists: d_2.f when implicitLength is -9999, else buffer.position reaching
    // i plus implicitLength.
    while (true) {
      if (implicitLength == INDEFINITE_LENGTH) {
        // Looks for a universal primitive tag with number 0, the BER end-of-contents marker that
        // closes an indefinite-length encoding.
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
    // A zero-length body decodes to an empty array and is rejected here.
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
    for (int j = this.elements.length - 1; j >= 0; j--)
      i += this.elements[j].encode(buffer, true); 
    if (explicit)
      i += buffer.writeTagAndLength(TAG, i); 
    return i;
  }
  
  /**
   * Leaves size null slots, and each must be set before encode, which calls encode on every entry.
   */
  public MLReceiptPolicy_inAdditionTo(int size) {
    this.elements = new GeneralNames[size];
  }
  
  public MLReceiptPolicy_inAdditionTo(GeneralNames[] elements) {
    this.elements = elements;
  }
}
