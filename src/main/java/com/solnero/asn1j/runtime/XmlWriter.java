package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * This class writes XML text as UTF-8 bytes to a growable byte buffer.
 */

public class XmlWriter
  extends ByteArrayBuffer
  implements XmlSink 
{
  public final String newline;
  public final boolean compact;
  public int indentLevel;
  
  public int tagState;
  
  // 0 - initial state
  // 1 - after a start tag
  // 2 - after an empty element break
  // 3 - after an end tag or an empty tag
  
  public static final Asn1Trace trace = Asn1Trace.getInstance();

  /**
   *  Creates a compact writer (no newlines or indentation) that uses
   *  "\n" as its newline text.
   */
  public XmlWriter ()
  {
    super (0);
    indentLevel = 0;
    tagState = 0;
    newline = "\n";
    compact = true;
  }

  /**
   * Grows the buffer, in multiples of the size increment, so that
   * the given number of bytes fits after the current position.
   */
  public final void ensureCapacity (int sb)
  {
    if (byteCount + sb > buffer.length) {
      // Rounds the shortfall up to whole increments and adds that to the current length. With an
      // increment of 100, a request for 150 bytes grows the buffer by 200.
      int newSize = (((sb-1)/sizeIncrement)+1)*sizeIncrement;
      byte[] temp = new byte [buffer.length + newSize];
      // Only the written bytes are copied, because anything past byteCount is unused.
      System.arraycopy (buffer, 0, temp, 0, byteCount);
      buffer = temp;
    }
  }
  
  /**
   * Writes a single byte of data to the buffer.
   * 
   */
  @Override
  public final void writeByte (byte v)
  {
    ensureCapacity (1);
    buffer[byteCount++] = v;
  }

  /**
   * Writes a string to the XML buffer.
   * 
   */
  public final void writeString (String s)
    throws Asn1Exception 
  {
    try {
      byte[] b1 = s.getBytes ("UTF8");
      writeBytes (b1);
    }
    catch (UnsupportedEncodingException e) {
      // On this failure the text is dropped and no exception is thrown; the caller sees nothing
      // written.
      System.out.println ("This JVM does not support UTF-8 encoding");
      e.printStackTrace();
    }
  }

  /**
   * Appends raw binary data to the buffer.
   * 
   */
  public final void writeBytes (byte data[])
    throws Asn1Exception 
  {
    ensureCapacity (data.length);
    System.arraycopy (data, 0, buffer, byteCount, data.length);
    byteCount += data.length;
  }

  /**
   *  Writes a newline followed by three spaces per indent level,
   *  unless the writer is compact.
   * 
   */
  public final void writeIndent ()
     throws Asn1Exception 
  {
    if (compact) return;
    writeString (newline);
    // Each level adds three spaces, so level 2 gives six. A zero or negative level writes no
    // spaces.
    int sb = indentLevel * 3;
    ensureCapacity (sb);
    for (int i = 0; i < sb; i++)
      buffer[byteCount++] = (byte)' ';
  }

  /**
   *  Writes a start tag to the buffer.  If the name parameter is not
   *  null, then the tag has the form &lt;tag-name&gt;.
   * 
   */
  public final void writeStartTag (String name) 
     throws Asn1Exception 
  {
    writeIndent ();
    if (name != null)
      writeString (new String ("<" + name + ">"));
    // State 1 tells the next end tag to follow on the same line, giving <a></a> rather than a
    // broken line.
    tagState = 1;
  }
  
  /**
   * Writes a start tag with attributes to the buffer, in the form
   * &lt;tag-name attr1="value1" attr2="value2"&gt;. Nothing is
   * written if the name is null or empty.
   * 
   */
  public final void writeStartTagWithAttr (String name, String attrText) 
     throws Asn1Exception, IOException 
  {
    // An empty or null name writes nothing and leaves tagState unchanged.
    if ((name == null) || (name.length() <= 0))
      return;
    writeIndent ();
    if ((attrText != null) && (attrText.length() > 0))
      writeString (new String ("<" + name + " " + attrText + ">"));
    else
      writeString (new String ("<" + name + ">"));
    tagState = 1;
  }

  /**
   *  Writes an end tag to the buffer.  If the name parameter is not
   *  null, then the tag has the form &lt;/tag-name&gt;.
   * 
   */
  public final void writeEndTag (String name)
     throws Asn1Exception 
  {

    // If start tag is empty, for example: <tag></tag>, then
    // we want to put the start and end tags on the same
    // line without indentation. 

    if (tagState == 3)
      writeIndent ();

    if (name != null)
      writeString (new String ("</" + name + ">"));

    tagState = 3;
  }
  
  /**
   * Writes an empty tag, with attribute text if it is not null,
   * to the buffer.
   * <br> e.g  &lt;tag attr1="value1" attr2="value2"/&gt;
   * 
   */
  public final void writeEmptyTagWithAttr (String name, String attrText)
     throws Asn1Exception 
  {
    // Only null skips the attribute text. An empty attrText still writes a space, as in "<name
    // />".
    if (attrText == null) 
      writeString (new String ("<" + name + "/>"));
    else 
      writeString (new String ("<" + name + " " + attrText + "/>"));
    tagState = 3;
  }
  
  /**
   * Appends an XML &lt;tag-name/&gt; to the buffer.
   * 
   */
  public final void writeEmptyTag (String name)
     throws Asn1Exception 
  {
    writeString (new String ("<" + name + "/>"));
    tagState = 3;
  }
  
  /**
   * Appends an XML &lt;tag-name/&gt; to the buffer and marks the
   * state as an empty element break.
   */
  public final void writeEmptyElementBreak (String name) 
     throws Asn1Exception 
  {
    writeString (new String ("<" + name + "/>"));
    // State 2 keeps the following end tag unindented, just like after a start tag.
    tagState = 2;
  }
  
  /**
   * Writes the given number of bits, most significant bit of each
   * byte first, as the characters '1' and '0'.
   * 
   */
  public final void writeBitString (int numbits, byte[] bs)
    throws Asn1Exception
  {
    // Write data one bit at a time

    ensureCapacity (numbits);

    // The mask walks 0x80 down to 0x01, then restarts for the next byte. For numbits 10 this reads
    // all of bs[0] and the top two bits of bs[1].
    int val = 0x80;
    for (int i = 0; i < numbits; i++) {
      buffer[byteCount++] = (bs[i/8] & val) != 0 ? (byte)'1' : (byte)'0';
      val >>>= 1;
      if (val == 0) val = 0x80;
    } 
  }

  /**
   * Writes an OBJECT IDENTIFIER as its arcs separated by dots.
   * 
   * @throws Asn1InvalidObjectIDException if the identifier has no arcs
   */
  public final void writeObjectId (int oid[])
    throws Asn1Exception 
  {
    
    if (oid.length == 0) 
    throw new Asn1InvalidObjectIDException ();

    // Reserves one digit per arc plus the dots; writeString grows further for longer arcs.
    // {1,2,840} becomes "1.2.840".
    ensureCapacity (oid.length*2 -1);
    for (int i = 0, numStr = oid.length; i < numStr-1; i++) {
      writeString (new StringBuffer (String.valueOf (oid[i])).append (".").toString ());
    }
    // The last arc is written without a trailing dot.
    writeString (String.valueOf (oid[oid.length-1]));
  }


  /**
   * Writes each byte as two upper-case hexadecimal digits.
   */
  public final void writeHex (byte[] data)
     throws Asn1Exception 
  {
    ensureCapacity (data.length*2);
    for (int i = 0; i < data.length; i++) {
      byte uc = data[i];
      ensureCapacity (2);
      
      // Masking with 0xFF stops sign extension, so the nibble stays in 0..15. 0xAF is written as
      // "AF".
      byte nibble = (byte)((uc & 0xFF) >>> 4);
      if ((nibble >= 0) && (nibble <= 9)) buffer[byteCount++] = (byte)(nibble + 0x30);
      else buffer[byteCount++] = (byte)(nibble - 10 + 0x41); // 'A'
	  
      nibble = (byte)(uc & 0x0f);
      if ((nibble >= 0) && (nibble <= 9)) buffer[byteCount++] = (byte)(nibble + 0x30);
      else buffer[byteCount++] = (byte)(nibble - 10 + 0x41); // 'A'
    }
  }

  /**
   * Increment indent level.
   * 
   */
  public final void incrementIndent ()
  {
    indentLevel++;
  }

  /**
   * Decrements indent level.
   * 
   */
  public final void decrementIndent ()
  {
    indentLevel--;
  }

}
