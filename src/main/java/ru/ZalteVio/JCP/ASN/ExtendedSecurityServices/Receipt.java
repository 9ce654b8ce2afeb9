/*
 * Decodes and encodes a SEQUENCE of four required fields in fixed order, expecting universal tags
 * 2, 6, 4 and 4 (INTEGER, OBJECT IDENTIFIER, OCTET STRING, OCTET STRING). decode clears the
 * fields, then for each one asks the content bounds for the next element with the expected tag and
 * throws if it is absent. encode writes the four fields in reverse order and adds the SEQUENCE
 * header when explicit is true, so all four fields must be non-null before encode.
 */
package ru.ZalteVio.JCP.ASN.ExtendedSecurityServices;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.CryptographicMessageSyntax.ContentType;

public class Receipt extends Asn1Type {
  public ESSVersion version;
  
  public ContentType contentType;
  
  public ContentIdentifier signedContentIdentifier;
  
  public Asn1OctetString originatorSignatureValue;
  
  public Receipt() {
  }
  
  public Receipt(ESSVersion version, ContentType contentType, ContentIdentifier signedContentIdentifier, Asn1OctetString originatorSignatureValue) {
    this.version = version;
    this.contentType = contentType;
    this.signedContentIdentifier = signedContentIdentifier;
    this.originatorSignatureValue = originatorSignatureValue;
  }
  
  /**
   * Builds each field from raw values: the version number, the contentType integer array and the
   * two byte arrays.
   */
  public Receipt(long version, int[] contentType, byte[] signedContentIdentifier, byte[] originatorSignatureValue) {
    this.version = new ESSVersion(version);
    this.contentType = new ContentType(contentType);
    this.signedContentIdentifier = new ContentIdentifier(signedContentIdentifier);
    this.originatorSignatureValue = new Asn1OctetString(originatorSignatureValue);
  }
  
  public void init() {
    this.version = null;
    this.contentType = null;
    this.signedContentIdentifier = null;
    this.originatorSignatureValue = null;
  }
  
  @Override
  public void decode(TagDecoder buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
    int i = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing first means a decode that fails midway leaves only the fields read so far set, for
    // example version alone when contentType is missing.
    init();
    ContentBounds contentBounds = new ContentBounds(buffer, i);
    IntHolder intHolder = new IntHolder();
    // decodeNext returns false when the next element lacks the given universal tag; otherwise it
    // fills intHolder, whose value is passed to the field's decode.
    if (!contentBounds.decodeNext((short)0, (short)0, 2, intHolder, false))
      throw new Asn1MissingRequiredException(buffer); 
    this.version = new ESSVersion();
    this.version.decode(buffer, true, intHolder.value);
    if (!contentBounds.decodeNext((short)0, (short)0, 6, intHolder, false))
      throw new Asn1MissingRequiredException(buffer); 
    this.contentType = new ContentType();
    this.contentType.decode(buffer, true, intHolder.value);
    if (!contentBounds.decodeNext((short)0, (short)0, 4, intHolder, false))
      throw new Asn1MissingRequiredException(buffer); 
    this.signedContentIdentifier = new ContentIdentifier();
    this.signedContentIdentifier.decode(buffer, true, intHolder.value);
    if (!contentBounds.decodeNext((short)0, (short)0, 4, intHolder, false))
      throw new Asn1MissingRequiredException(buffer); 
    this.originatorSignatureValue = new Asn1OctetString();
    this.originatorSignatureValue.decode(buffer, true, intHolder.value);
    // Trailing content is allowed unless it starts with the tag of one of the four fields, which
    // marks a field repeated or out of place and raises a sequence-order error. Any other tag
    // passes here.
    if (!contentBounds.atEnd()) {
      Asn1Tag asn1Tag = buffer.peekTag();
      if (asn1Tag.matches(2, (short)0) || asn1Tag.matches(6, (short)0) || asn1Tag.matches(4, (short)0))
        throw new Asn1SeqOrderException(); 
    } 
  }
  
  @Override
  public int encode(ReverseEncoder buffer, boolean explicit) throws Asn1Exception {
    int i = 0;
    // Fields are written last to first so they appear in declared order once the back-filled
    // output is read front to back.
    i += this.originatorSignatureValue.encode(buffer, true);
    i += this.signedContentIdentifier.encode(buffer, true);
    i += this.contentType.encode(buffer, true);
    i += this.version.encode(buffer, true);
    if (explicit)
      i += buffer.writeTagAndLength(Asn1Tag.SEQUENCE, i); 
    return i;
  }
}
