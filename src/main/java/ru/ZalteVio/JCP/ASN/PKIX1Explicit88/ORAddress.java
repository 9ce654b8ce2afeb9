/*
 * Converts an O/R address between objects and DER. It is a SEQUENCE of the required built-in
 * standard attributes followed by optional domain-defined and extension attributes. decode reads
 * them in that order and leaves absent optional fields null. encode writes the non-null ones last
 * to first into the ReverseEncoder and always writes built_in_standard_attributes.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from ORAddress ::= SEQUENCE {
                               built-in-standard-attributes       BuiltInStandardAttributes,
                               built-in-domain-defined-attributes BuiltInDomainDefinedAttributes OPTIONAL,
                               extension-attributes               ExtensionAttributes OPTIONAL
                       } */
public class ORAddress extends Asn1Type {

  public BuiltInStandardAttributes built_in_standard_attributes;

  public BuiltInDomainDefinedAttributes built_in_domain_defined_attributes;

  public ExtensionAttributes extension_attributes;

  public ORAddress() {}

  public ORAddress(BuiltInStandardAttributes built_in_standard_attributes, BuiltInDomainDefinedAttributes built_in_domain_defined_attributes, ExtensionAttributes extension_attributes) {
    this.built_in_standard_attributes = built_in_standard_attributes;
    this.built_in_domain_defined_attributes = built_in_domain_defined_attributes;
    this.extension_attributes = extension_attributes;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // The first two fields are both universal SEQUENCEs (tag 16), so position decides. The first
    // SEQUENCE always becomes built_in_standard_attributes, and a second one becomes
    // built_in_domain_defined_attributes.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      built_in_standard_attributes = new BuiltInStandardAttributes();
      built_in_standard_attributes.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      built_in_domain_defined_attributes = new BuiltInDomainDefinedAttributes();
      built_in_domain_defined_attributes.decode(decoder, true, len.value);
    }
    // extension_attributes is matched as a constructed universal SET (tag 17).
    if (b.decodeNext((short) 0, (short) 32, 17, len, false)) {
      extension_attributes = new ExtensionAttributes();
      extension_attributes.decode(decoder, true, len.value);
    }
    // Trailing content throws only if it carries another SEQUENCE or SET tag; a third SEQUENCE,
    // for example, ends up here because no field is left to take it.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(16, (short) 0) || tag.matches(17, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    built_in_standard_attributes = null;
    built_in_domain_defined_attributes = null;
    extension_attributes = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Reverse order: extension attributes are written first so that they come last in the output.
    if (extension_attributes != null) {
      reverse_len += extension_attributes.encode(encoder, true);
    }
    if (built_in_domain_defined_attributes != null) {
      reverse_len += built_in_domain_defined_attributes.encode(encoder, true);
    }
    // Required field, dereferenced without a null check, so it must be set before encode.
    reverse_len += built_in_standard_attributes.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
