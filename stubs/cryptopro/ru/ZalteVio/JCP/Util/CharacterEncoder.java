// Stand-in for the crypto provider's text encoder base (ru.ZalteVio.JCP.Util.CharacterEncoder): encodes bytes into an output stream.
package ru.ZalteVio.JCP.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public abstract class CharacterEncoder {

    public abstract void encodeBuffer(byte[] data, OutputStream out) throws IOException;

    public void encodeBuffer(ByteBuffer buffer, OutputStream out) throws IOException {
        ByteBuffer copy = buffer.duplicate();
        byte[] data = new byte[copy.remaining()];
        copy.get(data);
        encodeBuffer(data, out);
    }
}
