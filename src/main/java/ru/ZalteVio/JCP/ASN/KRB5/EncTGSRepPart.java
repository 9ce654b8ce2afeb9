/*
 * Handles the ticket-granting service form of the encrypted KDC reply part. Its fields,
 * constructors and element coding all come from EncKDCRepPart, and it only adds its own outer TAG.
 * decode strips that tag and hands the content length to the parent. encode lets the parent write
 * its content first and then puts TAG in front of the result.
 */
package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ReverseEncoder;

import java.io.IOException;

public class EncTGSRepPart
  extends EncKDCRepPart
{
  public static final Asn1Tag TAG = new Asn1Tag(26, (short)64, (short)32);
  
  public EncTGSRepPart() {}
  
  @Override
  public void decode(TagDecoder buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    if (explicit) {
      // The content length taken from TAG replaces the caller's implicitLength before it is passed
      // on.
      implicitLength = matchTag(buffer, TAG);
    }
    // explicit is always true here, whatever the caller passed, so the parent's decode always
    // takes its explicit path.
    super.decode(buffer, true, implicitLength);
  }
  
  @Override
  public int encode(ReverseEncoder buffer, boolean explicit)
    throws Asn1Exception
  {
    int i = 0;
    int j = 0;
    // Because writing runs in reverse, the parent's bytes go down first, and TAG's header is then
    // put in front of that total.
    j = super.encode(buffer, true);
    i += j;
    if (explicit)
    {
      j = buffer.writeTagAndLength(TAG, i);
      i += j;
    }
    return i;
  }
  
  public EncTGSRepPart(EncryptionKey key, LastReq lastReq, Asn1Integer nonce, KerberosTime keyExpiration, TicketFlags flags, KerberosTime authTime, KerberosTime startTime, KerberosTime endTime, KerberosTime renewTill, Realm realm, PrincipalName name, HostAddresses addresses)
  {
    super(key, lastReq, nonce, keyExpiration, flags, authTime, startTime, endTime, renewTill, realm, name, addresses);
  }
  
  /**
   * The short form passes only the arguments the parent's matching constructor takes; the other
   * fields are left for the parent to set.
   */
  public EncTGSRepPart(EncryptionKey key, LastReq lastReq, Asn1Integer nonce, TicketFlags flags, KerberosTime authTime, KerberosTime endTime, Realm realm, PrincipalName name)
  {
    super(key, lastReq, nonce, flags, authTime, endTime, realm, name);
  }
  
  public EncTGSRepPart(EncryptionKey key, LastReq lastReq, long nonce, String keyExpiration, TicketFlags flags, String authTime, String startTime, String endTime, String renewTill, String realm, PrincipalName name, HostAddresses addresses)
  {
    // The nonce, times and realm are given as raw values and converted by the parent's
    // constructor.
    super(key, lastReq, nonce, keyExpiration, flags, authTime, startTime, endTime, renewTill, realm, name, addresses);
  }
  
  public EncTGSRepPart(EncryptionKey key, LastReq lastReq, long nonce, TicketFlags flags, String authTime, String endTime, String realm, PrincipalName name)
  {
    super(key, lastReq, nonce, flags, authTime, endTime, realm, name);
  }
}
