package com.obbevel.common.cipher;

import java.nio.charset.StandardCharsets;

/**
 * Keeps a string out of plain sight in memory: each byte is XORed with a rolling key.
 */
public class StringCipher {

    static final int KEY = 0x5A;

    public static byte[] encode(String text) {
        return xor(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(byte[] data) {
        return new String(xor(data), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // XOR is its own inverse, so decode reuses this. Only the low 8 bits of KEY + i count,
            // so the key repeats every 256 bytes.
            result[i] = (byte) (data[i] ^ (KEY + i));
        }
        return result;
    }

}
