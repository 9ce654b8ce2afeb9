/*
 * Reads and writes an audit record SEQUENCE made of an object identifier type, a required
 * transaction and an optional list of redirect transactions. decode reads the three fields in
 * order, each through its own class's decode, so one call descends through AuditTransactionData
 * and AuditTransportData. encode takes the same path in reverse field order and writes the
 * SEQUENCE header last.
 */
package ru.ZalteVio.JCP.ASN.Audit_Log;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

/** Mapped from AuditRecord ::= SEQUENCE {
                        type            OBJECT IDENTIFIER,
                        transaction     AuditTransactionData,
                        redirects       SEQUENCE OF AuditTransactionData OPTIONAL
                      } */
public class AuditRecord extends Asn1Type {

  public Asn1ObjectIdentifier type;

  public AuditTransactionData transaction;

  /**
   * Optional: null when absent, in which case encode writes only type and transaction.
   */
  public _SeqOfAuditTransactionData redirects;

  public AuditRecord() {}

  public AuditRecord(
      Asn1ObjectIdentifier type,
      AuditTransactionData transaction,
      _SeqOfAuditTransactionData redirects) {
    this.type = type;
    this.transaction = transaction;
    this.redirects = redirects;
  }

  public AuditRecord(int[] type, AuditTransactionData transaction, _SeqOfAuditTransactionData redirects) {
    this.type = new Asn1ObjectIdentifier(type);
    this.transaction = transaction;
    this.redirects = redirects;
  }

  public AuditRecord(Asn1ObjectIdentifier type, AuditTransactionData transaction) {
    this.type = type;
    this.transaction = transaction;
  }

  public AuditRecord(int[] type, AuditTransactionData transaction) {
    this.type = new Asn1ObjectIdentifier(type);
    this.transaction = transaction;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len;
    if (decodeTag) {
      content_len = matchTag(decoder, Asn1Tag.SEQUENCE);
    } else {
      content_len = implicitLength;
    }
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // A record that does not begin with an OBJECT IDENTIFIER (universal tag 6) is rejected.
    if (b.decodeNext((short) 0, (short) 0, 6, len, false)) {
      type = new Asn1ObjectIdentifier();
      type.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // transaction and redirects both arrive as constructed SEQUENCEs (tag 16, form bit 32), so
    // only their position tells them apart. The first SEQUENCE becomes transaction and a second
    // becomes redirects; a record with only one SEQUENCE leaves redirects null.
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      transaction = new AuditTransactionData();
      transaction.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      redirects = new _SeqOfAuditTransactionData();
      redirects.decode(decoder, true, len.value);
    }
    // After the optional field, a further OBJECT IDENTIFIER or SEQUENCE is out of place and raises
    // Asn1SeqOrderException; any other tag passes without error.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(6, (short) 0) || tag.matches(16, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  /**
   * Resetting all three fields before each decode makes a missing redirects read as null rather
   * than keeping an earlier value.
   */
  public void init() {
    type = null;

    transaction = null;

    redirects = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    // Fields are written in reverse of their decode order and the header after them, so the sum of
    // their lengths is ready for writeTagAndLength.
    int reverse_len = 0;
    if (redirects != null) {
      reverse_len += redirects.encode(encoder, true);
    }
    reverse_len += transaction.encode(encoder, true);
    reverse_len += type.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
