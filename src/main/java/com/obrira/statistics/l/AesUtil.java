package com.obrira.statistics.l;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server sends the remote config as Base64 text of AES cipher text (ECB, PKCS5 padding)
 * under this key, because the reports say is_aes: true.
 */
public class AesUtil {

    private static final String KEY = "yzStSdkAesKey016";

    public static String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
