/*
 * Carries an error result and converts it to and from BER/DER. It holds a required PKIStatusInfo
 * and an optional GeneralName under constructed context tag [0]. decode clears both fields, reads
 * the status SEQUENCE first, and then reads the identifier if its tag is present. encode writes in
 * reverse through the ReverseEncoder, so the identifier is written first and ends up last in the
 * bytes.
 */
package ru.ZalteVio.JCP.ASN.Name_Service;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import ru.ZalteVio.JCP.ASN.PKIXCMP.PKIStatusInfo;

public class NSErrorNotice extends com.solnero.asn1j.runtime.Asn1Type {
   public   PKIStatusInfo transactionStatus;
   public   ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName transactionIdentifier;

  public NSErrorNotice() {
  }

  @Override
  public void decode(TagDecoder td, boolean expl, int len)
    throws Asn1Exception, java.io.IOException {

    len = expl ? matchTag(td, Asn1Tag.SEQUENCE) : len;

    // Both fields go to null, so an absent identifier stays null after decoding.
    init();

    ContentBounds cb = new ContentBounds(td, len);

    IntHolder content = new IntHolder();
    boolean optPresent;


      /* transactionStatus */
      optPresent = cb.decodeNext((short) 0, (short) 0x20,
          16, content, false);
      if (optPresent) {

        {
          transactionStatus = new PKIStatusInfo ();
          transactionStatus.decode (td, true, content.value);
        }

      }
      else // 'transactionStatus' is required
      {
        throw new Asn1MissingRequiredException(td);
      }


      /* transactionIdentifier */
      optPresent = cb.decodeNext((short) 0x80, (short) 0x20,
          0, content, true);
      // Only a constructed [0] element is taken as the identifier; otherwise the field stays null.
      if (optPresent) {

        {
          transactionIdentifier = new ru.ZalteVio.JCP.ASN.CertificateExtensions.GeneralName ();
          transactionIdentifier.decode (td, false, content.value);
        }

      }

    // Trailing elements other than a SEQUENCE or a [0] tag are skipped without an error.
    if (!cb.atEnd()) {
      // Content is left over;
      Asn1Tag tag;
      tag = td.peekTag();
      // a tag of an earlier element here means the elements are out of order.
      if (((tag.matches(0x10, (short) 0)) ||
            (tag.matches(0, (short)0x80)))) {
        throw new Asn1SeqOrderException();
      }
    }
  }


  @Override
  public int encode(ReverseEncoder enc, boolean expl)
    throws Asn1Exception {
    int len = 0;





      /* transactionIdentifier */
      if (transactionIdentifier != null) {
        // Written only when non-null. Its encoding is wrapped in a constructed [0] header written
        // after it, which places the header in front in the output.
        int nwr = transactionIdentifier.encode (enc, false);
        len += nwr;

        len += enc.writeTaggedLength((short) 0x20, 0, nwr);
      }


      /* transactionStatus */
      {
        // transactionStatus must be non-null here. It brings its own SEQUENCE tag because expl is
        // true.
        int nwr = transactionStatus.encode (enc, true);
        len += nwr;
      }

    if (expl) {
      len += enc.writeTagAndLength(Asn1Tag.SEQUENCE, len);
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
    // transactionIdentifier stays null, so encode leaves the [0] element out.
    this.transactionStatus = _transactionStatus;
  }

}
