/*
 * Streams the file through MessageDigest in 8192-byte chunks, closing it in finally, and returns
 * lowercase hex, or the empty string on any exception.
 */
package com.zenbefen.android.factory.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 摘要。
 */
public class MD5 {

    /**
     * 文件的 MD5，32 位小写十六进制；读不了时为 ""
     */
    public static String getFileMD5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // Signum 1 keeps the digest positive, and %032x restores leading zeros the BigInteger
            // drops, so a digest starting 0x0a still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "";
        }
    }
}
