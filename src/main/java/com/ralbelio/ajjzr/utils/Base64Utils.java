/*
 * Encodes a string's UTF-8 bytes as single-line Base64, e.g. "ab" becomes "YWI="; a null input
 * throws.
 */
package com.ralbelio.ajjzr.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编码（UTF-8，不换行）
 */
public class Base64Utils {

    public static String encodeToString(String s) {
        try {
            // UTF-8 is a standard charset on every Java platform, so the empty-string fallback is
            // not reached in practice.
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
