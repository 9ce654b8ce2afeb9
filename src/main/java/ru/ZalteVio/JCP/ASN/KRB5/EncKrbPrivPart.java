/*
 * Decodes and encodes the encrypted part of a Kerberos private message as an ASN.1 SEQUENCE of six
 * numbered elements. Elements 0 (user_data) and 4 (s_address) are required and the rest are
 * optional. decode first clears every field with init, then reads the elements in order through
 * ContentBounds, so any optional element missing from the input stays null. encode writes the
 * elements through ReverseEncoder from last to first, adds up their lengths, and expects user_data
 * and s_address to be non-null.
 */
package ru.ZalteVio.JCP.ASN.KRB5;

import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.TagDecoder;
import com.solnero.asn1j.runtime.ContentBounds;
import com.solnero.asn1j.runtime.ReverseEncoder;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;

public class EncKrbPrivPart
  extends Asn1Type
{
  /**
   * The outer tag is only checked by decode and written by encode when explicit is true.
   */
  public static final Asn1Tag TAG = new Asn1Tag(28, (short)64, (short)32);
  public Asn1OctetString user_data;
  public KerberosTime timestamp;
  public Asn1Integer usec;
  public Asn1Integer seq_number;
  public HostAddress s_address;
  public HostAddress r_address;
  
  public EncKrbPrivPart() {}
  
  @Override
  public void decode(TagDecoder buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    if (explicit) {
      // When explicit is false, the input must already start at the SEQUENCE tag, and
      // implicitLength is never read.
      matchTag(buffer, TAG);
    }
    // matchTag returns the SEQUENCE content length, which sets the bounds ContentBounds uses to
    // detect the end of the elements.
    int i = matchTag(buffer, Asn1Tag.SEQUENCE);
    // Clearing the fields here stops a reused object from keeping optional values from an earlier
    // decode.
    init();
    ContentBounds context = new ContentBounds(buffer, i);
    IntHolder elemLen = new IntHolder();
    // decodeNext consumes the next element only if its number matches, putting its length in
    // elemLen; the final true flag is passed to every element.
    if (!context.decodeNext((short)128, (short)32, 0, elemLen, true)) {
      throw new Asn1MissingRequiredException(buffer);
    }
    user_data = new Asn1OctetString();
    user_data.decode(buffer, true, elemLen.value);
    if (context.decodeNext((short)128, (short)32, 1, elemLen, true))
    {
      timestamp = new KerberosTime();
      timestamp.decode(buffer, true, elemLen.value);
    }
    if (context.decodeNext((short)128, (short)32, 2, elemLen, true))
    {
      usec = new Asn1Integer();
      usec.decode(buffer, true, elemLen.value);
    }
    if (context.decodeNext((short)128, (short)32, 3, elemLen, true))
    {
      seq_number = new Asn1Integer();
      seq_number.decode(buffer, true, elemLen.value);
    }
    // For input holding elements 0, 1 and 4, the checks for 2 and 3 fail quietly, leaving usec and
    // seq_number null.
    if (!context.decodeNext((short)128, (short)32, 4, elemLen, true)) {
      throw new Asn1MissingRequiredException(buffer);
    }
    s_address = new HostAddress();
    s_address.decode(buffer, true, elemLen.value);
    if (context.decodeNext((short)128, (short)32, 5, elemLen, true))
    {
      r_address = new HostAddress();
      r_address.decode(buffer, true, elemLen.value);
    }
    // a known element tag left over means the elements came out of order
    if (!context.atEnd())
    {
      Asn1Tag tag = buffer.peekTag();
      // Leftover tags outside 0 to 5 raise no exception; only a listed element that comes too
      // late, such as 2 after 4, does.
      if ((tag.matches(0, (short)128)) || (tag.matches(1, (short)128)) || (tag.matches(2, (short)128)) || (tag.matches(3, (short)128)) || (tag.matches(4, (short)128)) || (tag.matches(5, (short)128))) {
        throw new Asn1SeqOrderException();
      }
    }
  }
  
  // elements are written back to front, last element first
  @Override
  public int encode(ReverseEncoder buffer, boolean explicit)
    throws Asn1Exception
  {
    int i = 0;
    int j = 0;
    if (r_address != null)
    {
      j = r_address.encode(buffer, true);
      // j becomes the element's encoded bytes plus the header for tag 5 written in front of them.
      j += buffer.writeTaggedLength((short)32, 5, j);
    }
    // When r_address is null, j is still 0, so this adds nothing.
    i += j;
    // This runs with no null check, so s_address must be set before encoding.
    j = s_address.encode(buffer, true);
    i += j;
    j = buffer.writeTaggedLength((short)32, 4, j);
    i += j;
    if (seq_number != null)
    {
      j = seq_number.encode(buffer, true);
      i += j;
      j = buffer.writeTaggedLength((short)32, 3, j);
      i += j;
    }
    if (usec != null)
    {
      j = usec.encode(buffer, true);
      i += j;
      j = buffer.writeTaggedLength((short)32, 2, j);
      i += j;
    }
    if (timestamp != null)
    {
      j = timestamp.encode(buffer, true);
      i += j;
      j = buffer.writeTaggedLength((short)32, 1, j);
      i += j;
    }
    j = user_data.encode(buffer, true);
    i += j;
    j = buffer.writeTaggedLength((short)32, 0, j);
    i += j;
    // i now holds the length of all elements, so the SEQUENCE header goes in front of them last.
    j = buffer.writeTagAndLength(Asn1Tag.SEQUENCE, i);
    i += j;
    if (explicit)
    {
      j = buffer.writeTagAndLength(TAG, i);
      i += j;
    }
    // The total covers the content and every header written, including TAG when explicit.
    return i;
  }
  
  public void init()
  {
    user_data = null;
    timestamp = null;
    usec = null;
    seq_number = null;
    s_address = null;
    r_address = null;
  }
  
  public EncKrbPrivPart(Asn1OctetString userData, KerberosTime time, Asn1Integer usecValue, Asn1Integer seqNumber, HostAddress sAddress, HostAddress rAddress)
  {
    user_data = userData;
    timestamp = time;
    usec = usecValue;
    seq_number = seqNumber;
    s_address = sAddress;
    r_address = rAddress;
  }
  
  /**
   * The optional fields stay null, so encode leaves them out.
   */
  public EncKrbPrivPart(Asn1OctetString userData, HostAddress sAddress)
  {
    user_data = userData;
    s_address = sAddress;
  }
  
  /**
   * Wraps plain values in ASN.1 types, so timestamp, usec and seq_number are always present when
   * encoded.
   */
  public EncKrbPrivPart(byte[] userData, String time, long usecValue, long seqNumber, HostAddress sAddress, HostAddress rAddress)
  {
    user_data = new Asn1OctetString(userData);
    timestamp = new KerberosTime(time);
    usec = new Asn1Integer(usecValue);
    seq_number = new Asn1Integer(seqNumber);
    s_address = sAddress;
    r_address = rAddress;
  }
  
  public EncKrbPrivPart(byte[] userData, HostAddress sAddress)
  {
    user_data = new Asn1OctetString(userData);
    s_address = sAddress;
  }
}
