// Stand-in for the crypto provider's hex formatter (ru.ZalteVio.JCP.tools.HexString).
package ru.ZalteVio.JCP.tools;

public final class HexString {

    private HexString() {
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static String toHex(int[] values) {
        if (values == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int v : values) {
            sb.append(String.format("%08x", v));
        }
        return sb.toString();
    }
}
