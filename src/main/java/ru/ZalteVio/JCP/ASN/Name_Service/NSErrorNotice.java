package ru.ZalteVio.JCP.ASN.Name_Service;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.a_2;
import com.solnero.asn1j.runtime.b_2;
import com.solnero.asn1j.runtime.c_2;
import com.solnero.asn1j.runtime.z_2;

import ru.ZalteVio.JCP.ASN.PKIXCMP.PKIStatusInfo;

/**
 * A required status, then an optional identifier. Decoding fails with Asn1MissingRequiredException
 * when the status is absent.
 */
public class NSErrorNotice extends com.solnero.asn1j.runtime.Asn1Type {
   public   PKIStatusInfo transactionStatus;
   public   ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName transactionIdentifier;

  /**
   * Leaves transactionStatus null. It must be set before encode, which dereferences it.
   */
  public NSErrorNotice() {
  }

  @Override
  public void decode(a_2 td, boolean expl, int len)
    throws Asn1Exception, java.io.IOException {

    len = expl ? matchTag(td, Asn1Tag.A) : len;

    // Clears both fields, so an identifier from an earlier decode cannot survive when this input
    // has none.
    init();

    b_2 cb = new b_2(td, len);

    z_2 content = new z_2();
    boolean optPresent;


      /* transactionStatus */
      optPresent = cb.b ((short) 0, (short) 0x20,
          16, content, false);
      if (optPresent) {

        {
          transactionStatus = new PKIStatusInfo ();
          transactionStatus.decode (td, true, content.a);
        }

      }
      else // 'transactionStatus' is required
      {
        throw new Asn1MissingRequiredException(td);
      }


      /* transactionIdentifier */
      optPresent = cb.b ((short) 0x80, (short) 0x20,
          0, content, true);
      if (optPresent) {

        {
          transactionIdentifier = new ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName ();
          transactionIdentifier.decode (td, false, content.a);
        }

      }

    if (!cb.a()) {
      // Content is left over;
      Asn1Tag tag;
      tag = td.a0();
      // a tag of an earlier element here means the elements are out of order.
      if (((tag.a(0x10, (short) 0)) ||
            (tag.a(0, (short)0x80)))) {
        throw new Asn1SeqOrderException();
      }
    }
  }


  @Override
  public int encode(c_2 enc, boolean expl)
    throws Asn1Exception {
    // Written in reverse: the identifier first, then the status. transactionStatus must be
    // non-null because it is encoded with no null check.
    int len = 0;





      /* transactionIdentifier */
      if (transactionIdentifier != null) {
        int nwr = transactionIdentifier.encode (enc, false);
        len += nwr;

        len += enc.V ((short) 0x20, 0, nwr);
      }


      /* transactionStatus */
      {
        int nwr = transactionStatus.encode (enc, true);
        len += nwr;
      }

    if (expl) {
      len += enc.U (Asn1Tag.A, len);
    }
    return len;
  }


  public void init()  {
      this.transactionStatus = null;
      this.transactionIdentifier = null;
  }



  public NSErrorNotice ( PKIStatusInfo _transactionStatus,
               ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName _transactionIdentifier) {
    this.transactionStatus = _transactionStatus;
    this.transactionIdentifier = _transactionIdentifier;
  }

  /**
  * handy way to construct class handling minimal number of fields
  **/
  public NSErrorNotice ( PKIStatusInfo _transactionStatus) {
    // transactionIdentifier stays null, so encode leaves it out.
    this.transactionStatus = _transactionStatus;
  }

}
