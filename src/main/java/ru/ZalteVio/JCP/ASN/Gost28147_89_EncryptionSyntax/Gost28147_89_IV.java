/*
 * Restricts an octet string to exactly 8 bytes. decode lets the parent read the bytes and then
 * checks the length, while encode checks first and only then writes, so a 7- or 9-byte value is
 * rejected in both directions.
 */
package ru.ZalteVio.JCP.ASN.Gost28147_89_EncryptionSyntax;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1ValueParseException;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class Gost28147_89_IV extends Asn1OctetString
{
  public Gost28147_89_IV()
  {
  }

  public Gost28147_89_IV(String asciiValue)
      throws Asn1ValueParseException
  {
    super(asciiValue);
  }

  public Gost28147_89_IV(byte[] value)
  {
    super(value);
  }

  public Gost28147_89_IV(byte[] value, int offset, int length)
  {
    super(value, offset, length);
  }

  @Override
  public void decode(TagDecoder decoder, boolean implicit, int tlen)
      throws Asn1Exception, IOException
  {
    super.decode(decoder, implicit, tlen);
    // The check follows the parent decode, so the bytes are already consumed when a wrong length
    // is reported.
    if (this.getLength() != 8)
      throw new Asn1ConsVioException("getLength()", this.getLength());

  }

  @Override
  public int encode(ReverseEncoder encoder, boolean implicit)
      throws Asn1Exception
  {
    if (this.getLength() != 8)
      throw new Asn1ConsVioException("getLength()", this.getLength());

    return super.encode(encoder, implicit);
  }

}
