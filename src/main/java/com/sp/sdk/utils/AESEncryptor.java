/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode. The 16-byte key is the MD5 digest of the
 * key string, and the iv travels as Base64 text, so both ends need the same key string and iv.
 */
package com.sp.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with the MD5 of the shared key; the iv and the data travel as Base64.
 */
public class AESEncryptor {

    /**
     * A fresh random 16-byte iv, one AES block, Base64-encoded to travel next to the data.
     */
    public static String newIv() {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        return Base64.getEncoder().encodeToString(iv);
    }

    public static String encrypt(String key, String plain, String iv) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    /**
     * Bad Base64 or a padding mismatch from a wrong key or iv throws here, and
     * OKHttpCallback.parse passes that on as a failure.
     */
    public static String decrypt(String key, String data, String iv) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getDecoder().decode(data));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        // MD5 always yields 16 bytes, which selects AES-128 whatever the key string's length.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(Base64.getDecoder().decode(iv)));
        return cipher;
    }
}
