/*
 * Maps a twelve-field SEQUENCE of key, last-request data, nonce, ticket flags, several times,
 * realm, principal name and addresses, each under an explicit context tag from [0] to [11]. The
 * constructors accept either runtime objects or plain values such as a long nonce and time
 * strings, and the shorter forms leave the four optional fields null. decode clears every field
 * and reads the tags in ascending order, throwing on any absent required one. encode walks the
 * same fields in descending order and skips null optional ones, so null means absent in both
 * directions.
 */
package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

/** Mapped from EncKDCRepPart ::= SEQUENCE {
                               key              [0] EncryptionKey,
                               last-req         [1] LastReq,
                               nonce            [2] UInt32,
                               key-expiration   [3] KerberosTime OPTIONAL,
                               flags            [4] TicketFlags,
                               authtime         [5] KerberosTime,
                               starttime        [6] KerberosTime OPTIONAL,
                               endtime          [7] KerberosTime,
                               renew-till       [8] KerberosTime OPTIONAL,
                               srealm           [9] Realm,
                               sname            [10] PrincipalName,
                               caddr            [11] HostAddresses OPTIONAL
                       } */
public class EncKDCRepPart extends Asn1Type {

  /**
   * Required [0]. Like every field not marked OPTIONAL, it must be non-null when encode runs, or a
   * NullPointerException follows.
   */
  public EncryptionKey key;

  public LastReq lastReq;

  public Asn1Integer nonce;

  /**
   * Optional [3]. It stays null when decode finds no [3], and encode writes nothing for it while
   * it is null.
   */
  public KerberosTime keyExpiration;

  public TicketFlags flags;

  public KerberosTime authTime;

  /**
   * Optional [6], like renewTill [8] and addresses [11]. Each of these is left null by decode when
   * its tag is missing and is skipped by encode.
   */
  public KerberosTime startTime;

  public KerberosTime endTime;

  public KerberosTime renewTill;

  public Realm realm;

  public PrincipalName name;

  public HostAddresses addresses;

  public EncKDCRepPart() {}

  public EncKDCRepPart(EncryptionKey key, LastReq lastReq, Asn1Integer nonce, KerberosTime keyExpiration, TicketFlags flags, KerberosTime authTime, KerberosTime startTime, KerberosTime endTime, KerberosTime renewTill, Realm realm, PrincipalName name, HostAddresses addresses) {
    this.key = key;
    this.lastReq = lastReq;
    this.nonce = nonce;
    this.keyExpiration = keyExpiration;
    this.flags = flags;
    this.authTime = authTime;
    this.startTime = startTime;
    this.endTime = endTime;
    this.renewTill = renewTill;
    this.realm = realm;
    this.name = name;
    this.addresses = addresses;
  }

  /**
   * This required-fields-only form passes null for keyExpiration, startTime, renewTill and
   * addresses, so encode omits tags [3], [6], [8] and [11].
   */
  public EncKDCRepPart(EncryptionKey key, LastReq lastReq, Asn1Integer nonce, TicketFlags flags, KerberosTime authTime, KerberosTime endTime, Realm realm, PrincipalName name) {
    this(key, lastReq, nonce, null, flags, authTime, null, endTime, null, realm, name, null);
  }

  /**
   * Converts plain values: the long nonce becomes an Asn1Integer, the realm string becomes a
   * Realm, and each time string goes through time(), so a null string leaves that time field null.
   */
  public EncKDCRepPart(EncryptionKey key, LastReq lastReq, long nonce, String keyExpiration, TicketFlags flags, String authTime, String startTime, String endTime, String renewTill, String realm, PrincipalName name, HostAddresses addresses) {
    this(key, lastReq, new Asn1Integer(nonce), time(keyExpiration), flags, time(authTime), time(startTime), time(endTime), time(renewTill), new Realm(realm), name, addresses);
  }

  /**
   * Delegates to the eight-field form, but builds authTime and endTime with KerberosTime directly
   * instead of going through time().
   */
  public EncKDCRepPart(EncryptionKey key, LastReq lastReq, long nonce, TicketFlags flags, String authTime, String endTime, String realm, PrincipalName name) {
    this(key, lastReq, new Asn1Integer(nonce), flags, new KerberosTime(authTime), new KerberosTime(endTime), new Realm(realm), name);
  }

  /**
   * Maps null to null so that optional times can be left out, and turns any other string into a
   * KerberosTime.
   */
  private static KerberosTime time(String value) {
    return value == null ? null : new KerberosTime(value);
  }

  /**
   * Each decodeNext call tests for one tag number, so fields must arrive in ascending order. When
   * an optional tag is missing, the same element is tried against the next tag. For example,
   * content tagged [0], [1], [2], [4] leaves keyExpiration null and decodes flags from [4].
   */
  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    // Clearing first stops optional values from an earlier decode of a reused object from
    // surviving when those tags are absent this time.
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    if (b.decodeNext((short) 0x80, (short) 0x20, 0, len, true)) {
      key = new EncryptionKey();
      key.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 1, len, true)) {
      lastReq = new LastReq();
      lastReq.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 2, len, true)) {
      nonce = new Asn1Integer();
      nonce.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // There is no else branch here, so a missing [3] is not an error and keyExpiration stays null.
    if (b.decodeNext((short) 0x80, (short) 0x20, 3, len, true)) {
      keyExpiration = new KerberosTime();
      keyExpiration.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 4, len, true)) {
      flags = new TicketFlags();
      flags.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 5, len, true)) {
      authTime = new KerberosTime();
      authTime.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 6, len, true)) {
      startTime = new KerberosTime();
      startTime.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 7, len, true)) {
      endTime = new KerberosTime();
      endTime.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 8, len, true)) {
      renewTill = new KerberosTime();
      renewTill.decode(decoder, true, len.value);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 9, len, true)) {
      realm = new Realm();
      realm.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 10, len, true)) {
      name = new PrincipalName();
      name.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0x80, (short) 0x20, 11, len, true)) {
      addresses = new HostAddresses();
      addresses.decode(decoder, true, len.value);
    }
    // Trailing content tagged anywhere from [0] to [11] is a repeated or out-of-order field and
    // raises Asn1SeqOrderException. Elements with other tags are not consumed here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(0, (short) 0x80) || tag.matches(1, (short) 0x80) || tag.matches(2, (short) 0x80) || tag.matches(3, (short) 0x80) || tag.matches(4, (short) 0x80) || tag.matches(5, (short) 0x80) || tag.matches(6, (short) 0x80) || tag.matches(7, (short) 0x80) || tag.matches(8, (short) 0x80) || tag.matches(9, (short) 0x80) || tag.matches(10, (short) 0x80) || tag.matches(11, (short) 0x80)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    key = null;
    lastReq = null;
    nonce = null;
    keyExpiration = null;
    flags = null;
    authTime = null;
    startTime = null;
    endTime = null;
    renewTill = null;
    realm = null;
    name = null;
    addresses = null;
  }

  /**
   * Writes the fields from [11] down to [0], each followed by its explicit tag header, because the
   * ReverseEncoder is filled from the end. reverse_len is the running byte total that
   * writeTagAndLength wraps when encodeTag is true. With encodeTag false, only the content length
   * is returned.
   */
  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Optional fields are written only when non-null. Required ones such as name are encoded
    // unconditionally.
    if (addresses != null) {
      int addresses_len = addresses.encode(encoder, true);
      reverse_len += addresses_len + encoder.writeTaggedLength((short) 0x20, 11, addresses_len);
    }
    int name_len = name.encode(encoder, true);
    reverse_len += name_len + encoder.writeTaggedLength((short) 0x20, 10, name_len);
    int realm_len = realm.encode(encoder, true);
    reverse_len += realm_len + encoder.writeTaggedLength((short) 0x20, 9, realm_len);
    if (renewTill != null) {
      int renewTill_len = renewTill.encode(encoder, true);
      reverse_len += renewTill_len + encoder.writeTaggedLength((short) 0x20, 8, renewTill_len);
    }
    int endTime_len = endTime.encode(encoder, true);
    reverse_len += endTime_len + encoder.writeTaggedLength((short) 0x20, 7, endTime_len);
    if (startTime != null) {
      int startTime_len = startTime.encode(encoder, true);
      reverse_len += startTime_len + encoder.writeTaggedLength((short) 0x20, 6, startTime_len);
    }
    int authTime_len = authTime.encode(encoder, true);
    reverse_len += authTime_len + encoder.writeTaggedLength((short) 0x20, 5, authTime_len);
    int flags_len = flags.encode(encoder, true);
    reverse_len += flags_len + encoder.writeTaggedLength((short) 0x20, 4, flags_len);
    if (keyExpiration != null) {
      int keyExpiration_len = keyExpiration.encode(encoder, true);
      reverse_len += keyExpiration_len + encoder.writeTaggedLength((short) 0x20, 3, keyExpiration_len);
    }
    int nonce_len = nonce.encode(encoder, true);
    reverse_len += nonce_len + encoder.writeTaggedLength((short) 0x20, 2, nonce_len);
    int lastReq_len = lastReq.encode(encoder, true);
    reverse_len += lastReq_len + encoder.writeTaggedLength((short) 0x20, 1, lastReq_len);
    int key_len = key.encode(encoder, true);
    // If key's encoding takes 30 bytes and its [0] header takes 2, reverse_len grows by 32. The
    // sum over all present fields becomes the SEQUENCE content length below.
    reverse_len += key_len + encoder.writeTaggedLength((short) 0x20, 0, key_len);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
