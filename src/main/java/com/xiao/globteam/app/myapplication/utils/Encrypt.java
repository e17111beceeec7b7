/*
 * Serialises an object to JSON and encrypts it with DES in ECB mode with PKCS5 padding, returning
 * Base64 text; decrypt reverses the Base64 and DES steps back to a UTF-8 string. The key is built
 * once in the static initialiser from a fixed string. If that step fails, the error is only logged
 * and key stays null, so every later call throws RuntimeException when it initialises the cipher.
 */
package com.xiao.globteam.app.myapplication.utils;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Encrypt {
    private static SecretKey key;
    private static final String keyStr = "DES_KEY_PLACEHOLDER";
    private static final String transformation = "DES/ECB/PKCS5Padding";

    static {
        try {
            // DESKeySpec reads the first 8 bytes of the array and throws if fewer than 8 are
            // given.
            DESKeySpec desKeySpec = new DESKeySpec(keyStr.getBytes("UTF8"));
            key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
        } catch (Exception e) {
            LogUtil.i("encrypt init error:" + e.getMessage() +e);
        }
    }

    private Encrypt() {
    }

    /**
     * encrypt uses java.util.Base64 with no fallback, and that class exists only from API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String encrypt(Object obj) {
        try {
            byte[] text = JSON.toJSONString(obj).getBytes("UTF8");
            // Cipher is not thread safe
            Cipher cipher = Cipher.getInstance(transformation);
            // Each call creates its own Cipher instance, so calls on different threads share only
            // the immutable key.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text));
        } catch (Exception e) {
            LogUtil.i("encrypt error:" + e.getMessage() +e);
            // The cause is logged and then replaced, so callers see only a generic message.
            throw new RuntimeException("encrypt error");
        }
    }

    public static String decrypt(String param) {
        try {
            byte[] encryptedWithoutB64;
            // Below API 26, android.util.Base64 is used; its DEFAULT flag also accepts input that
            // contains line breaks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                encryptedWithoutB64 = Base64.getDecoder().decode(param);
            } else {
                encryptedWithoutB64 = android.util.Base64.decode(param, android.util.Base64.DEFAULT);
            }

            // Cipher is not thread safe
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(encryptedWithoutB64), "UTF-8");
        } catch (Exception e) {
            LogUtil.i("decrypt error:" + e.getMessage() +e);
            throw new RuntimeException("decrypt error");
        }
    }
}
