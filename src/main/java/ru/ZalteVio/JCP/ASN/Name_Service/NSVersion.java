/*
 * An INTEGER type whose constant v1 is 1. decode and encode only delegate to Asn1Integer, so any
 * integer value is accepted, not just v1.
 */
package ru.ZalteVio.JCP.ASN.Name_Service;

public class NSVersion extends com.solnero.asn1j.runtime.Asn1Integer {
  public final static int v1 = 1;

  @Override
  public void decode(
      com.solnero.asn1j.runtime.TagDecoder td, boolean expl, int len)
      throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {

    super.decode(td, expl, len);

  }

  @Override
  public int encode(com.solnero.asn1j.runtime.ReverseEncoder enc, boolean expl)
      throws com.solnero.asn1j.runtime.Asn1Exception {

    return super.encode(enc, expl);

  }

  public NSVersion() {
    super();
  }

  public NSVersion(long val) {
    super(val);
  }
}
