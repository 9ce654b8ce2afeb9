/*
 * Decodes and encodes a signed input block: an authentication choice followed by a subject public
 * key. decode clears both fields and hands the first element, whatever its tag, to
 * POPOSigningKeyInput_authInfo, which picks sender or publicKeyMAC from that tag. It then requires
 * a SEQUENCE for publicKey. encode writes publicKey before authInfo and the header last, so
 * authInfo comes first in the output.
 */
package ru.ZalteVio.JCP.ASN.PKIXCRMF;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.IntHolder;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.SubjectPublicKeyInfo;

/** Mapped from POPOSigningKeyInput ::= SEQUENCE {
                               authInfo    CHOICE { sender [0] GeneralName, publicKeyMAC PKMACValue },
                               publicKey   SubjectPublicKeyInfo
                       } */
public class POPOSigningKeyInput extends Asn1Type {

  public POPOSigningKeyInput_authInfo authInfo;

  public SubjectPublicKeyInfo publicKey;

  public POPOSigningKeyInput() {}

  public POPOSigningKeyInput(POPOSigningKeyInput_authInfo authInfo, SubjectPublicKeyInfo publicKey) {
    this.authInfo = authInfo;
    this.publicKey = publicKey;
  }

  @Override
  public void decode(TagDecoder decoder, boolean decodeTag, int implicitLength)
      throws Asn1Exception, IOException {
    int content_len = decodeTag ? matchTag(decoder, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    ContentBounds b = new ContentBounds(decoder, content_len);
    IntHolder len = new IntHolder();
    // Any first element goes to the choice decoder, which itself rejects tags other than [0] and
    // SEQUENCE. Empty content means authInfo is absent, which is an error.
    if (!b.atEnd()) {
      authInfo = new POPOSigningKeyInput_authInfo();
      // The length argument 0 is not used, because the choice reads its own tag and length.
      authInfo.decode(decoder, true, 0);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    if (b.decodeNext((short) 0, (short) 32, 16, len, false)) {
      publicKey = new SubjectPublicKeyInfo();
      publicKey.decode(decoder, true, len.value);
    } else {
      throw new Asn1MissingRequiredException(decoder);
    }
    // Only a leftover SEQUENCE, such as a second public key, is flagged; other trailing tags are
    // not checked here.
    if (!b.atEnd()) {
      Asn1Tag tag = decoder.peekTag();
      if (tag.matches(16, (short) 0)) {
        throw new Asn1SeqOrderException();
      }
    }
  }

  public void init() {
    authInfo = null;
    publicKey = null;
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean encodeTag) throws Asn1Exception {
    int reverse_len = 0;
    // Both fields must be set before encoding; neither has a null check.
    reverse_len += publicKey.encode(encoder, true);
    reverse_len += authInfo.encode(encoder, true);
    if (encodeTag) {
      reverse_len += encoder.writeTagAndLength(Asn1Tag.SEQUENCE, reverse_len);
    }
    return reverse_len;
  }
}
