package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * The <code>ABSTRACT-SYNTAX</code> object property type. This extends
 * {@link Asn1BitString}. The only difference from {@link Asn1BitString} is
 * the firing of listener events.
 *
 * @see Asn1BitString
 */
public class Asn1_ABSTRACT_SYNTAX_property extends Asn1BitString {
  public Asn1_ABSTRACT_SYNTAX_property () {
    super ();
    // The value array is never null after construction; it starts as one byte.
    value = new byte[1];
  }

   @Override
public final void decode (TagDecoder decoder, boolean expTag, int explTagNum)
      throws Asn1Exception, IOException
   {
      super.decode(decoder, expTag, explTagNum);
      // Listeners hear of the element only after the bit string has decoded; a decode error throws
      // before any event.
      decoder.fireStart (this.toString());
   }

  /**
   * Decode a BIT STRING without a protection item.
   *
   * @param protectingItem   Protection item (not used)
   * @see ProtectionItem
   */
  @Override
  public final void decode (ProtectionItem protectingItem)
      throws Asn1Exception, IOException {
    super.decode ((ProtectionItem) null);
    this.toString();
  }
}
