/*
 * Hashes a string with MD5 into lowercase hexadecimal text.
 */
package com.zenbefen.android.util.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要编码。
 */
public class EncodeUtils {

    /**
     * 字符串 UTF-8 字节的 MD5，32 位小写十六进制；null 按空串算。
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255, and %02x pads it, so 0x0a
                // becomes 0a and -1 becomes ff, giving 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
