package com.example.utx.AES;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Event names stored with et_aes "1" are AES/CBC/PKCS5 ciphertext in Base64, keyed per device. */
public class Newaes {

    /** The plain text, or null when the key, IV or data do not fit. */
    public static String decrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are the UTF-8 bytes of the strings. The key must be 16, 24 or 32 bytes
            // and the IV 16, or init throws and null comes back.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(iv.getBytes("UTF-8")));
            // Bad Base64 or bad padding also ends in null.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
