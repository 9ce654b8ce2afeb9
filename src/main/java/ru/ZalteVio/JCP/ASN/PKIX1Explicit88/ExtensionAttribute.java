package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * A two-field sequence: an integer type limited to 0..256 and an open-type value. Decode requires
 * both fields to be present.
 */
public class ExtensionAttribute extends Asn1Type {

  public Asn1Integer         extension_attribute_type;
  public Asn1OpenType        extension_attribute_value;

  public ExtensionAttribute () {
  }

  @Override
  public  void decode (TagDecoder dec, boolean explicit,
                       int numBytes)
    throws Asn1Exception, IOException {

    // Remove the tag if it is explicitly encoded.
    if (explicit) {
      numBytes = matchTag (dec, Asn1Tag.SEQUENCE);
    }

    // Initialize all members of this to null.
    init ();

    // In preparation for decoding a SEQUENCE type, allocate content bounds.
    ContentBounds bounds = new ContentBounds (dec, numBytes);

    // Declare length variable to get back encoded length of components.
    IntHolder compLen = new IntHolder ();

    // Decode extension_attribute_type
    if (!bounds.decodeNext((short)0x0080, (short)0x0020, 0,
         compLen, true)) {
      throw new Asn1MissingRequiredException (dec);
    }

    extension_attribute_type = new Asn1Integer ();
    extension_attribute_type.decode (dec, true, compLen.value);

    // Check consistency of extension_attribute_type
    long value = extension_attribute_type.value;
    // The range is inclusive: 0 and 256 pass, while -1 and 257 throw. The check runs right after
    // the integer is read, before the value is read.
    if ((value < 0)
     ||  (value > 256)) {
      throw new Asn1ConsVioException
           ("extension_attribute_type.value", extension_attribute_type.value);
    }

    // Decode extension_attribute_value
    if (!bounds.decodeNext((short)0x0080, (short)0x0020, 1,
         compLen, true)) {
      throw new Asn1MissingRequiredException (dec);
    }

    extension_attribute_value = new Asn1OpenType ();
    extension_attribute_value.decode (dec, true, 0);

    // Check for extra values at end of contents
    if (!bounds.atEnd()) {
      // Leftover content is rejected only when its tag matches one of the two fields already
      // decoded. Any other trailing tag passes here without error.
      Asn1Tag tag = dec.peekTag();
      if (tag.matches(0, (short)0x0080)) {
        throw new Asn1SeqOrderException ();
      }
      if (tag.matches(1, (short)0x0080)) {
        throw new Asn1SeqOrderException ();
      }
    }

  }

  @Override
  public int encode(ReverseEncoder enc, boolean explicit)
    throws Asn1Exception {
    int numBytes = 0;

    // Encode extension_attribute_value
    numBytes += extension_attribute_value.encode (enc, true);
    numBytes += enc.writeTaggedLength(
      (short)0x0020, 1, numBytes);

    // Check consistency of extension_attribute_type
    long value = extension_attribute_type.value;
    // This check runs only after the value has been written, so an out-of-range type throws with
    // the value's bytes already in enc.
    if ((value < 0)
     ||  (value > 256)) {
      throw new Asn1ConsVioException
           ("extension_attribute_type.value", extension_attribute_type.value);
    }

    // Encode extension_attribute_type
    int eatt_length = extension_attribute_type.encode (enc, true);
    numBytes += eatt_length;
    numBytes += enc.writeTaggedLength((short)0x0020, 0, eatt_length);

    // Write the type and return the total number of bytes written.
    if (explicit) {
      numBytes += enc.writeTagAndLength(Asn1Tag.SEQUENCE, numBytes);
    }
    return numBytes;
  }

  /**
   * decode calls this first, so if decoding throws partway, later fields are left null instead of
   * holding values from an earlier decode.
   */
  public void init () {
    extension_attribute_type       = null;
    extension_attribute_value      = null;
  }

  /**
   * Constructor that creates initialized ExtensionAttribute object.
   */
  public ExtensionAttribute (Asn1Integer v_extension_attribute_type, Asn1OpenType v_extension_attribute_value) {
    extension_attribute_type = v_extension_attribute_type;
    extension_attribute_value = v_extension_attribute_value;
  }

  /**
   * Constructor that creates initialized ExtensionAttribute object
   * from a primitive extension attribute type.
   */
  public ExtensionAttribute (long v_extension_attribute_type, Asn1OpenType v_extension_attribute_value) {
    // No range check happens here. A type outside 0..256 is caught only when encode runs.
    extension_attribute_type = new Asn1Integer (v_extension_attribute_type);
    extension_attribute_value = v_extension_attribute_value;
  }
}
