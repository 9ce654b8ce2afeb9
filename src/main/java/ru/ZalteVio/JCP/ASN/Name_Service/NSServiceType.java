/*
 * Restricts an ENUMERATED value to the four service codes 1 to 4. Both decode and encode check the
 * value: decode after the base class has read it, and encode before anything is written. An
 * invalid value such as 0 or 5 throws Asn1InvalidEnumException.
 */
package ru.ZalteVio.JCP.ASN.Name_Service;

public class NSServiceType extends com.solnero.asn1j.runtime.Asn1Enumerated {
  public final static int registerName = 1;
  public final static int deleteName = 2;
  public final static int checkName = 3;
  public final static int reserveName = 4;

  @Override
  public void decode(
      com.solnero.asn1j.runtime.TagDecoder td, boolean expl, int len)
      throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {

    super.decode(td, expl, len);

    if (this.value != registerName
        && this.value != deleteName
        && this.value != checkName
        && this.value != reserveName)
      throw new com.solnero.asn1j.runtime.Asn1InvalidEnumException(this.value);
  }

  @Override
  public int encode(com.solnero.asn1j.runtime.ReverseEncoder enc, boolean expl)
      throws com.solnero.asn1j.runtime.Asn1Exception {
    if (this.value != registerName
        && this.value != deleteName
        && this.value != checkName
        && this.value != reserveName)
      throw new com.solnero.asn1j.runtime.Asn1InvalidEnumException(this.value);
    return super.encode(enc, expl);
  }

  public NSServiceType() {
    super();
  }

  /**
   * No check happens here; an out-of-range val is only caught on encode or decode.
   */
  public NSServiceType(int val) {
    super(val);
  }
}
