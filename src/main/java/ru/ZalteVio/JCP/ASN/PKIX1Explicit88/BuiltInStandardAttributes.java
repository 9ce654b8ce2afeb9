/*
 * Decodes and encodes the built-in standard attributes of an O/R address: a SEQUENCE of nine
 * optional fields, each kept in a public field that is null when absent. decode walks the fields
 * in schema order, trying each expected tag once through ContentBounds and skipping the ones that
 * do not match. encode writes the non-null fields last to first into the backward-filling
 * ReverseEncoder. IMPLICIT fields replace the string's own tag, while wrapped fields keep the
 * inner type's tag; the form and decodeTag arguments below follow that split.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from BuiltInStandardAttributes ::= SEQUENCE {
                               country-name               CountryName OPTIONAL,
                               administration-domain-name AdministrationDomainName OPTIONAL,
                               network-address            [0] IMPLICIT NetworkAddress OPTIONAL,
                               terminal-identifier        [1] IMPLICIT TerminalIdentifier OPTIONAL,
                               private-domain-name        [2] PrivateDomainName OPTIONAL,
                               organization-name          [3] IMPLICIT OrganizationName OPTIONAL,
                               numeric-user-identifier    [4] IMPLICIT NumericUserIdentifier OPTIONAL,
                               personal-name              [5] IMPLICIT PersonalName OPTIONAL,
                               organizational-unit-names  [6] IMPLICIT OrganizationalUnitNames OPTIONAL
                       } */
public class BuiltInStandardAttributes extends Asn1Type {

  public CountryName country_name;

  public AdministrationDomainName administration_domain_name;

  public Asn1NumericString network_address;

  public Asn1PrintableString terminal_identifier;

  public PrivateDomainName private_domain_name;

  public Asn1PrintableString organization_name;

  public Asn1NumericString numeric_user_identifier;

  public PersonalName personal_name;

  public OrganizationalUnitNames organizational_unit_names;

  public BuiltInStandardAttributes() {}

  public BuiltInStandardAttributes(CountryName country_name, AdministrationDomainName administration_domain_name, Asn1NumericString network_address, Asn1PrintableString terminal_identifier, PrivateDomainName private_domain_name, Asn1PrintableString organization_name, Asn1NumericString numeric_user_identifier, PersonalName personal_name, OrganizationalUnitNames organizational_unit_names) {
    this.country_name = country_name;
    this.administration_domain_name = administration_domain_name;
    this.network_address = network_address;
    this.terminal_identifier = terminal_identifier;
    this.private_domain_name = private_domain_name;
    this.organization_name = organization_name;
    this.numeric_user_identifier = numeric_user_identifier;
    this.personal_name = personal_name;
    this.organizational_unit_names = organizational_unit_names;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    // decodeTag false means the tag has already been consumed and implicitLength carries the
    // content length.
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Resetting every field first ensures that fields absent from this input do not keep values
    // from an earlier decode.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Class 64 is application: [APPLICATION 1] marks country_name, which then decodes with its own
    // tag read.
    if (b.decodeNext((short) 64, (short) 32, 1, len, false)) {
      country_name = new CountryName();
      country_name.decode(decoder, true, len.value);
    }
    // The [APPLICATION 2] tag is matched here. The choice is passed length 0 because
    // AdministrationDomainName.decode ignores implicitLength and reads the inner string tag
    // itself.
    if (b.decodeNext((short) 64, (short) 0x20, 2, len, true)) {
      administration_domain_name = new AdministrationDomainName();
      administration_domain_name.decode(decoder, true, 0);
    }
    // Primitive form 0 plus decode(false, ...) is the IMPLICIT case: the context tag stands in for
    // the NumericString tag, so only len.value content bytes are read.
    if (b.decodeNext((short) 0x80, (short) 0, 0, len, true)) {
      network_address = new Asn1NumericString();
      network_address.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0, 1, len, true)) {
      terminal_identifier = new Asn1PrintableString();
      terminal_identifier.decode(decoder, false, len.value);
    }
    // private_domain_name is the only context-tagged field decoded with decodeTag true.
    // Constructed form 0x20 lets PrivateDomainName read its own tag inside [2].
    if (b.decodeNext((short) 0x80, (short) 0x20, 2, len, true)) {
      private_domain_name = new PrivateDomainName();
      private_domain_name.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0, 3, len, true)) {
      organization_name = new Asn1PrintableString();
      organization_name.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0, 4, len, true)) {
      numeric_user_identifier = new Asn1NumericString();
      numeric_user_identifier.decode(decoder, false, len.value);
    }
    // PersonalName and OrganizationalUnitNames are IMPLICIT but constructed, hence form 32 with
    // decodeTag false.
    if (b.decodeNext((short) 0x80, (short) 32, 5, len, true)) {
      personal_name = new PersonalName();
      personal_name.decode(decoder, false, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 32, 6, len, true)) {
      organizational_unit_names = new OrganizationalUnitNames();
      organizational_unit_names.decode(decoder, false, len.value);
    }
    // Trailing content throws Asn1SeqOrderException only when it carries one of the nine field
    // tags (application 1 and 2, context 0 to 6), which means fields came out of schema order.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(1, (short) 64) || tag.matches(2, (short) 64) || tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80) || tag.matches(2, (short) 0x80) || tag.matches(3, (short) 0x80) || tag.matches(4, (short) 0x80) || tag.matches(5, (short) 0x80) || tag.matches(6, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    country_name = null;
    administration_domain_name = null;
    network_address = null;
    terminal_identifier = null;
    private_domain_name = null;
    organization_name = null;
    numeric_user_identifier = null;
    personal_name = null;
    organizational_unit_names = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // IMPLICIT fields encode with encodeTag false and get their [n] header from writeTaggedLength.
    // The form used there, primitive 0 or constructed 32, matches what decode expects.
    if (organizational_unit_names != null) {
      int organizational_unit_names_len = organizational_unit_names.encode(encoder, false);
      reverse_len += organizational_unit_names_len + encoder.writeTaggedLength((short) 32, 6, organizational_unit_names_len);
    }
    if (personal_name != null) {
      int personal_name_len = personal_name.encode(encoder, false);
      reverse_len += personal_name_len + encoder.writeTaggedLength((short) 32, 5, personal_name_len);
    }
    if (numeric_user_identifier != null) {
      int numeric_user_identifier_len = numeric_user_identifier.encode(encoder, false);
      reverse_len += numeric_user_identifier_len + encoder.writeTaggedLength((short) 0, 4, numeric_user_identifier_len);
    }
    if (organization_name != null) {
      int organization_name_len = organization_name.encode(encoder, false);
      reverse_len += organization_name_len + encoder.writeTaggedLength((short) 0, 3, organization_name_len);
    }
    if (private_domain_name != null) {
      // The explicit [2] wraps PrivateDomainName's own tagged encoding, so its header is
      // constructed (0x20).
      int private_domain_name_len = private_domain_name.encode(encoder, true);
      reverse_len += private_domain_name_len + encoder.writeTaggedLength((short) 0x20, 2, private_domain_name_len);
    }
    if (terminal_identifier != null) {
      int terminal_identifier_len = terminal_identifier.encode(encoder, false);
      reverse_len += terminal_identifier_len + encoder.writeTaggedLength((short) 0, 1, terminal_identifier_len);
    }
    if (network_address != null) {
      int network_address_len = network_address.encode(encoder, false);
      reverse_len += network_address_len + encoder.writeTaggedLength((short) 0, 0, network_address_len);
    }
    if (administration_domain_name != null) {
      int administration_domain_name_len = administration_domain_name.encode(encoder, true);
      // The [APPLICATION 2] header is built here around the chosen string, since
      // AdministrationDomainName.encode writes only that string.
      reverse_len += administration_domain_name_len + encoder.writeTagAndLength(new Asn1Tag(2, (short) 64, (short) 0x20), administration_domain_name_len);
    }
    // decode expects [APPLICATION 1] here, but this method adds no header, leaving the tag to
    // CountryName.encode.
    if (country_name != null) {
      reverse_len += country_name.encode(encoder, true);
    }
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
