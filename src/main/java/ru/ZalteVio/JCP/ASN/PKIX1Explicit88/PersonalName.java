/*
 * Converts a personal name between objects and DER. It is a SET of a required surname plus
 * optional given name, initials and generation qualifier, each an IMPLICIT context-tagged
 * PrintableString. decode reads [0] to [3] in ascending order and leaves absent optional fields
 * null. encode writes present fields from [3] down to [0], so the backward-filling encoder emits
 * them in ascending order, which is also DER's tag order for SET members.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from PersonalName ::= SET {
                               surname              [0] IMPLICIT PrintableString,
                               given-name           [1] IMPLICIT PrintableString OPTIONAL,
                               initials             [2] IMPLICIT PrintableString OPTIONAL,
                               generation-qualifier [3] IMPLICIT PrintableString OPTIONAL
                       } */
public class PersonalName extends Asn1Type {

  public Asn1PrintableString surname;

  public Asn1PrintableString given_name;

  public Asn1PrintableString initials;

  public Asn1PrintableString generation_qualifier;

  public PersonalName() {}

  public PersonalName(Asn1PrintableString surname, Asn1PrintableString given_name, Asn1PrintableString initials, Asn1PrintableString generation_qualifier) {
    this.surname = surname;
    this.given_name = given_name;
    this.initials = initials;
    this.generation_qualifier = generation_qualifier;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    // The universal SET tag is read only when decodeTag is true; BuiltInStandardAttributes passes
    // false because its [5] IMPLICIT tag takes the place of SET.
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SET) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Form 0 with decode(false, ...): the context tag replaces the PrintableString tag, so only
    // len.value content bytes are read. A missing [0] throws.
    if (b.decodeNext((short) 0x80, (short) 0, 0, len, true)) {
      surname = new Asn1PrintableString();
      surname.decode(decoder, false, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0, 1, len, true)) {
      given_name = new Asn1PrintableString();
      given_name.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0, 2, len, true)) {
      initials = new Asn1PrintableString();
      initials.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0, 3, len, true)) {
      generation_qualifier = new Asn1PrintableString();
      generation_qualifier.decode(decoder, false, len.value);
    }
    // Fields out of ascending order are caught here. For input [0], [2], [1], the [1] is skipped,
    // [2] is read as initials, and the leftover [1] then throws Asn1SeqOrderException.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80) || tag.matches(2, (short) 0x80) || tag.matches(3, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    surname = null;
    given_name = null;
    initials = null;
    generation_qualifier = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    if (generation_qualifier != null) {
      int generation_qualifier_len = generation_qualifier.encode(encoder, false);
      reverse_len += generation_qualifier_len + encoder.writeTaggedLength((short) 0, 3, generation_qualifier_len);
    }
    if (initials != null) {
      int initials_len = initials.encode(encoder, false);
      reverse_len += initials_len + encoder.writeTaggedLength((short) 0, 2, initials_len);
    }
    if (given_name != null) {
      int given_name_len = given_name.encode(encoder, false);
      reverse_len += given_name_len + encoder.writeTaggedLength((short) 0, 1, given_name_len);
    }
    // surname is written after the optional fields, so it comes first in the output; it must be
    // non-null.
    int surname_len = surname.encode(encoder, false);
    reverse_len += surname_len + encoder.writeTaggedLength((short) 0, 0, surname_len);
    // With encodeTag false, as under the IMPLICIT [5], only the field headers and contents are
    // produced.
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SET, reverse_len);
    }
    return reverse_len;
  }
}
