// Stand-in for the crypto provider's hex dump encoder (ru.ZalteVio.JCP.Util.HexDumpEncoder): offset, 16 hex bytes and their printable characters per line.
package ru.ZalteVio.JCP.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class HexDumpEncoder extends CharacterEncoder {

    @Override
    public void encodeBuffer(byte[] data, OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int offset = 0; offset < data.length; offset += 16) {
            sb.append(String.format("%04X: ", offset));
            StringBuilder text = new StringBuilder();
            for (int i = offset; i < offset + 16; i++) {
                if (i < data.length) {
                    int b = data[i] & 0xFF;
                    sb.append(String.format("%02X ", b));
                    text.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
                } else {
                    sb.append("   ");
                }
            }
            sb.append(' ').append(text).append('\n');
        }
        out.write(sb.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
