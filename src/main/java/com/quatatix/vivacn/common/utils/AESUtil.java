package com.quatatix.vivacn.common.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * AES-GCM with a fresh 12-byte nonce; the output is the nonce followed by the ciphertext.
     */
    public static byte[] Encrypt(byte[] data, String key) throws Exception {
        // A fresh random nonce on every call, since GCM must never reuse a nonce under the same
        // key.
        byte[] nonce = generateNonce();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The key's UTF-8 bytes must number 16, 24 or 32, or init throws. GCM appends the 128-bit
        // tag to the ciphertext, so 100 bytes of data give 12 + 100 + 16 = 128 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new GCMParameterSpec(128, nonce));
        byte[] encrypted = cipher.doFinal(data);
        byte[] result = new byte[nonce.length + encrypted.length];
        System.arraycopy(nonce, 0, result, 0, nonce.length);
        System.arraycopy(encrypted, 0, result, nonce.length, encrypted.length);
        return result;
    }

    public static byte[] generateNonce() {
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        return nonce;
    }
}
