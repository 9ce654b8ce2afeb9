/*
 * A single organizational unit name as a PrintableString; this class does not check the size bound
 * in the mapping.
 */
package ru.ZalteVio.JCP.ASN.PKIX1Explicit88;

import com.solnero.asn1j.runtime.Asn1PrintableString;

/** Mapped from OrganizationalUnitName ::= PrintableString (SIZE (1..ub-organizational-unit-name-length)) */
public class OrganizationalUnitName extends Asn1PrintableString {

  public OrganizationalUnitName() {}

  public OrganizationalUnitName(String value) {
    super(value);
  }
}
