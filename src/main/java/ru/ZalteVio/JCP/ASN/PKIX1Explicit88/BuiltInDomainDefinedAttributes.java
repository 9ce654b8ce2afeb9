package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;
import java.util.LinkedList;

/**
 * A SEQUENCE OF BuiltInDomainDefinedAttribute holding 1 to 4 entries, enforced on both decode and
 * encode.
 */
public class BuiltInDomainDefinedAttributes
  extends Asn1Type
{
  public BuiltInDomainDefinedAttribute[] elements;
  
  public BuiltInDomainDefinedAttributes()
  {
    this.elements = null;
  }
  
  @Override
  public void decode(TagDecoder paramTagDecoder, boolean paramBoolean, int paramInt)
    throws Asn1Exception, IOException
  {
    if (paramBoolean) {
      paramInt = matchTag(paramTagDecoder, Asn1Tag.SEQUENCE);
    }
    LinkedList localLinkedList = new LinkedList();
    boolean bool1 = false;
    int i = paramTagDecoder.position;
    Asn1Tag localAsn1Tag = new Asn1Tag();
    // bool1 never changes, so the loop ends only through the break below.
    do
    {
      boolean bool2;
      // -9999 marks indefinite length: stop at the end-of-contents marker
      if (paramInt == -9999)
      {
        bool2 = paramTagDecoder.matchTag((short)0, (short)0, 0, null, null);
        if (bool2) {
          paramTagDecoder.resetToMark();
        }
      }
      else
      {
        // With a definite length, the loop stops once the bytes consumed since i reach the
        // declared content length.
        bool2 = paramTagDecoder.position - i >= paramInt;
      }
      if (bool2) {
        break;
      }
      BuiltInDomainDefinedAttribute localAttribute = new BuiltInDomainDefinedAttribute();
      localAttribute.decode(paramTagDecoder, true, 0);
      localLinkedList.add(localAttribute);
    } while (!bool1);
    this.elements = new BuiltInDomainDefinedAttribute[localLinkedList.size()];
    localLinkedList.toArray(this.elements);
    // The count is checked only after every element has been decoded, so an empty sequence or a
    // fifth entry fails here.
    if ((this.elements.length < 1) || (this.elements.length > 4)) {
      throw new Asn1ConsVioException("elements.length", this.elements.length);
    }
  }
  
  @Override
  public int encode(ReverseEncoder paramReverseEncoder, boolean paramBoolean)
    throws Asn1Exception
  {
    int i = 0;
    if ((this.elements.length < 1) || (this.elements.length > 4)) {
      throw new Asn1ConsVioException("elements.length", this.elements.length);
    }
    // The array is walked from last to first, the same reverse order each element's encode uses
    // for its fields.
    for (int j = this.elements.length - 1; j >= 0; j--) {
      i += this.elements[j].encode(paramReverseEncoder, true);
    }
    if (paramBoolean) {
      i += paramReverseEncoder.writeTagAndLength(Asn1Tag.SEQUENCE, i);
    }
    return i;
  }
  
  /**
   * All slots start null and must be filled before encode, which dereferences every entry.
   */
  public BuiltInDomainDefinedAttributes(int paramInt)
  {
    this.elements = new BuiltInDomainDefinedAttribute[paramInt];
  }
  
  /**
   * The given array is kept by reference, so later changes to it appear in encode.
   */
  public BuiltInDomainDefinedAttributes(BuiltInDomainDefinedAttribute[] paramElements)
  {
    this.elements = paramElements;
  }
}
