/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex text through MD5.toHex.
 */
package com.ralbelio.ajjzr.utils;

import com.ralbelio.encrypt.MD5;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class UniqueDeviceId {

    /**
     * @param lowerCase true 时为 32 位小写十六进制，否则为大写
     */
    public static String getMD5(String s, boolean lowerCase) {
        try {
            return MD5.toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")), lowerCase);
        } catch (Exception e) {
            // Any failure, including a null input, yields an empty string instead of an exception.
            return "";
        }
    }
}
