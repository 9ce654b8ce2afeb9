/*
 * Holds the INTEGER that selects between all receipts (0) and first-tier recipients (1), with no
 * range check of its own.
 */
package ru.ZalteVio.JCP.ASN.ExtendedSecurityServices;

import com.solnero.asn1j.runtime.Asn1Integer;

/** Mapped from AllOrFirstTier ::= INTEGER { allReceipts(0), firstTierRecipients(1) } */
public class AllOrFirstTier extends Asn1Integer {

  public AllOrFirstTier() {}

  public AllOrFirstTier(long value) {
    super(value);
  }
}
