/*
 * Maps the nine-way general name choice, each alternative under its own context tag. Decode peeks
 * at the next tag, reads its length and lets the matching class decode the content. Encode works
 * in reverse: it writes the element, then puts the context header in front. Eight alternatives are
 * tagged implicitly, so the context tag replaces the element's own tag. directoryName is tagged
 * explicitly, so Name keeps its own tag inside the [4] wrapper. Each choiceID is its tag number
 * plus one.
 */
package ru.ZalteVio.JCP.ASN.CertificateExtensions;

import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.TagDecoder;

import java.io.IOException;

import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.Name;
import ru.ZalteVio.JCP.ASN.PKIX1Explicit88.ORAddress;

/** Mapped from GeneralName ::= CHOICE {
                               otherName                 [0] AnotherName,
                               rfc822Name                [1] IA5String,
                               dNSName                   [2] IA5String,
                               x400Address               [3] ORAddress,
                               directoryName             [4] Name,
                               ediPartyName              [5] EDIPartyName,
                               uniformResourceIdentifier [6] IA5String,
                               iPAddress                 [7] OCTET STRING,
                               registeredID              [8] OBJECT IDENTIFIER
                       } (implicit tags, but the CHOICE Name is tagged explicitly) */
public class GeneralName extends Asn1Choice {

  /**
   * These are the choiceID values. The wire tag number is one less, so _DNSNAME 3 goes with [2],
   * and _REGISTEREDID 9 goes with [8].
   */
  public static final byte _OTHERNAME = 1;
  public static final byte _RFC822NAME = 2;
  public static final byte _DNSNAME = 3;
  public static final byte _X400ADDRESS = 4;
  public static final byte _DIRECTORYNAME = 5;
  public static final byte _EDIPARTYNAME = 6;
  public static final byte _UNIFORMRESOURCEIDENTIFIER = 7;
  public static final byte _IPADDRESS = 8;
  public static final byte _REGISTEREDID = 9;

  public GeneralName() {}

  public GeneralName(byte choiceID, Asn1Type element) {
    setElement(choiceID, element);
  }

  public void set_otherName(AnotherName otherName) {
    setElement(_OTHERNAME, otherName);
  }

  public void set_rfc822Name(Asn1IA5String rfc822Name) {
    setElement(_RFC822NAME, rfc822Name);
  }

  public void set_dNSName(Asn1IA5String dNSName) {
    setElement(_DNSNAME, dNSName);
  }

  public void set_x400Address(ORAddress x400Address) {
    setElement(_X400ADDRESS, x400Address);
  }

  public void set_directoryName(Name directoryName) {
    setElement(_DIRECTORYNAME, directoryName);
  }

  public void set_ediPartyName(EDIPartyName ediPartyName) {
    setElement(_EDIPARTYNAME, ediPartyName);
  }

  public void set_uniformResourceIdentifier(Asn1IA5String uniformResourceIdentifier) {
    setElement(_UNIFORMRESOURCEIDENTIFIER, uniformResourceIdentifier);
  }

  public void set_iPAddress(Asn1OctetString iPAddress) {
    setElement(_IPADDRESS, iPAddress);
  }

  public void set_registeredID(Asn1ObjectIdentifier registeredID) {
    setElement(_REGISTEREDID, registeredID);
  }

  /** The alternative is chosen by the next tag; explicit and implicitLength are not used. */
  @Override
  public void decode(TagDecoder decoder, boolean explicit, int implicitLength)
      throws Asn1Exception, IOException {
    // matches compares the tag number and the class. 0x80 is the context class, so a universal tag
    // never selects an alternative.
    Asn1Tag tag = decoder.peekTag();
    // For the implicit alternatives, this is the content length that is handed to decode along
    // with decodeTag false.
    int length = decoder.readLength(tag);
    if (tag.matches(0, (short) 0x80)) {
      AnotherName value = new AnotherName();
      setElement(_OTHERNAME, value);
      // setElement comes before decode in every branch, so a failed decode leaves the new, partly
      // filled alternative in place.
      value.decode(decoder, false, length);
    } else if (tag.matches(1, (short) 0x80)) {
      Asn1IA5String value = new Asn1IA5String();
      setElement(_RFC822NAME, value);
      value.decode(decoder, false, length);
    } else if (tag.matches(2, (short) 0x80)) {
      Asn1IA5String value = new Asn1IA5String();
      setElement(_DNSNAME, value);
      value.decode(decoder, false, length);
    } else if (tag.matches(3, (short) 0x80)) {
      ORAddress value = new ORAddress();
      setElement(_X400ADDRESS, value);
      value.decode(decoder, false, length);
    } else if (tag.matches(4, (short) 0x80)) {
      Name value = new Name();
      setElement(_DIRECTORYNAME, value);
      // Explicit case: the [4] header has already been read, and Name decodes its own inner tag.
      // The outer length is therefore not passed on, and 0 is given instead.
      value.decode(decoder, true, 0);
    } else if (tag.matches(5, (short) 0x80)) {
      EDIPartyName value = new EDIPartyName();
      setElement(_EDIPARTYNAME, value);
      value.decode(decoder, false, length);
    } else if (tag.matches(6, (short) 0x80)) {
      Asn1IA5String value = new Asn1IA5String();
      setElement(_UNIFORMRESOURCEIDENTIFIER, value);
      value.decode(decoder, false, length);
    } else if (tag.matches(7, (short) 0x80)) {
      Asn1OctetString value = new Asn1OctetString();
      setElement(_IPADDRESS, value);
      value.decode(decoder, false, length);
    } else if (tag.matches(8, (short) 0x80)) {
      Asn1ObjectIdentifier value = new Asn1ObjectIdentifier();
      setElement(_REGISTEREDID, value);
      value.decode(decoder, false, length);
    } else {
      // Any context tag above 8, and any tag outside the context class, ends here.
      throw new Asn1InvalidChoiceOptionException(decoder, tag);
    }
  }

  @Override
  public int encode(ReverseEncoder encoder, boolean explicit) throws Asn1Exception {
    int len;
    switch (choiceID) {
      case _OTHERNAME:
        // otherName, x400Address, directoryName and ediPartyName use constructed form 0x20,
        // because their content is a structure. The string, OCTET STRING and OID alternatives use
        // primitive form 0.
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0x20, 0, len);
        break;
      case _RFC822NAME:
        len = element.encode(encoder, false);
        // An rfc822Name of 9 characters gives len 9. Adding a 2-byte [1] header makes the result
        // 11.
        len += encoder.writeTaggedLength((short) 0, 1, len);
        break;
      case _DNSNAME:
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0, 2, len);
        break;
      case _X400ADDRESS:
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0x20, 3, len);
        break;
      case _DIRECTORYNAME:
        // Only this case passes true, so Name writes its own tag and length, and the [4] header
        // then covers those too. A Name with 20 content bytes and a 2-byte header gives len 22
        // before the wrapper is added.
        len = element.encode(encoder, true);
        len += encoder.writeTaggedLength((short) 0x20, 4, len);
        break;
      case _EDIPARTYNAME:
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0x20, 5, len);
        break;
      case _UNIFORMRESOURCEIDENTIFIER:
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0, 6, len);
        break;
      case _IPADDRESS:
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0, 7, len);
        break;
      case _REGISTEREDID:
        len = element.encode(encoder, false);
        len += encoder.writeTaggedLength((short) 0, 8, len);
        break;
      default:
        // Reached when choiceID is none of the nine constants.
        throw new Asn1InvalidChoiceOptionException();
    }
    return len;
  }

  @Override
  public String getElemName() {
    // Each name matches the alternative that choiceID selects. Any other value gives UNDEFINED.
    switch (choiceID) {
      case _OTHERNAME:
        return "otherName";
      case _RFC822NAME:
        return "rfc822Name";
      case _DNSNAME:
        return "dNSName";
      case _X400ADDRESS:
        return "x400Address";
      case _DIRECTORYNAME:
        return "directoryName";
      case _EDIPARTYNAME:
        return "ediPartyName";
      case _UNIFORMRESOURCEIDENTIFIER:
        return "uniformResourceIdentifier";
      case _IPADDRESS:
        return "iPAddress";
      case _REGISTEREDID:
        return "registeredID";
      default:
        return "UNDEFINED";
    }
  }
}
