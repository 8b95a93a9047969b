/*
 * Encrypts a UTF-8 string with Triple DES in CBC mode, using the key and IV constants below, and
 * returns the ciphertext as single-line Base64 for the server.
 */
package com.ralbelio.ajjzr.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密（DESede/CBC/PKCS5Padding，结果 Base64），密钥与服务端约定
 */
public class DES3Utils {
    /**
     * Its UTF-8 bytes must be at least 24 long, because DESedeKeySpec reads the first 24 bytes as
     * the key.
     */
    private static final String SECRET_KEY = "ralbelio.ajjzr.des3key24";
    /**
     * CBC needs an 8-byte IV, matching the DES block size.
     */
    private static final String IV = "01234567";

    public static String encode(String plainText) throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes("UTF-8"))),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        // PKCS5 padding rounds up to whole 8-byte blocks, so 10 bytes of text give 16 bytes of
        // ciphertext and 24 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
