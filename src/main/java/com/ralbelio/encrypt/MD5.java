/*
 * Computes the MD5 digest of a file and renders digest bytes as hex. getFileMD5 streams the file
 * in 8 KB chunks, so even a large file never sits in memory whole, then passes the 16-byte digest
 * to toHex, giving 32 characters.
 */
package com.ralbelio.encrypt;

import com.ralbelio.base.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（十六进制）
 */
public class MD5 {

    /**
     * 文件的 MD5，32 位小写十六进制；读取失败返回 null
     */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at the end of the stream; an empty file gives the digest of
            // empty input.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest(), true);
        } catch (IOException e) {
            // A missing or unreadable file ends here with null.
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            IOUtils.close(in);
        }
    }

    /**
     * 摘要转十六进制
     *
     * @param lowerCase true 时为小写，否则为大写
     */
    public static String toHex(byte[] digest, boolean lowerCase) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns the signed byte into 0..255, so the byte -1 prints as "ff" rather
            // than a negative number, and %02 pads 10 to "0a".
            sb.append(String.format(lowerCase ? "%02x" : "%02X", b & 0xff));
        }
        return sb.toString();
    }
}
