package ru.zaltevio.mydss.sdk.ui;

import android.util.Base64;

import androidx.annotation.Nullable;

/**
 * Util class for byte arrays: from hex, to hex, to Base64.
 */
public final class ByteCodec {

    /**
     * Lowercase digits, so toHex always produces lowercase output.
     */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    @Nullable
    public static String toBase64(@Nullable byte[] input) {
        // NO_WRAP yields a single line with no inserted line breaks. A null input gives null
        // rather than an empty string.
        return (input == null) ? null : Base64.encodeToString(input, Base64.NO_WRAP);
    }

    @Nullable
    public static byte[] fromHex(@Nullable String input) {
        // Null, empty, odd length, or any non-hex character gives null. Letters of either case
        // are accepted, e.g. "0aFf" -> {0x0a, (byte) 0xff}.
        if (input != null && input.length() % 2 == 0 && input.matches("[0-9a-fA-F]+")) {
            int len = input.length();
            byte[] data = new byte[len / 2];

            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(input.charAt(i), 16) << 4) + Character.digit(input.charAt(i + 1), 16));
            }

            return data;
        }
        return null;
    }

    @Nullable
    public static String toHex(@Nullable byte[] input) {
        if (input == null)
            return null;
        else {
            char[] hexChars = new char[input.length * 2];
            for ( int j = 0; j < input.length; j++ ) {
                // Mask to 0..255 so negative bytes index the table correctly, e.g. (byte) -1 ->
                // 255 -> "ff".
                int v = input[j] & 0xFF;
                hexChars[j * 2] = HEX_DIGITS[v >>> 4];
                hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
            }
            return new String(hexChars);
        }
    }

    /** SHA-256 of the string's UTF-8 bytes. */
    public static byte[] sha256(String input) {
        return sha256(input.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Checksum of a key blob as stored beside it: hex of its SHA-256, or null for null. */
    @Nullable
    public static String checksum(@Nullable byte[] input) {
        return input == null ? null : toHex(sha256(input));
    }

    private static byte[] sha256(byte[] input) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256").digest(input);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
