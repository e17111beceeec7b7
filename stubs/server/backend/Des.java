// Part of the stand-in for the app's backend: DES/ECB/PKCS5 + Base64, as the app's utils/Encrypt.java does it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class Des {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Des() {
    }

    /** The app's Encrypt.encrypt(String): DES of the JSON string literal (with its quotes). */
    public static String encryptJson(String value) {
        return encryptRaw(GSON.toJson(value));
    }

    /** DES of the text as is (encrypted replies: the raw JSON array). */
    public static String encryptRaw(String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("encrypt error", e);
        }
    }

    public static String decrypt(String base64) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("decrypt error", e);
        }
    }

    /** True when hash is encryptJson(p) for one of the plaintexts (a space in the Base64 is read as '+'). */
    static boolean matches(String hash, String... plaintexts) {
        String h = hash.trim().replace(' ', '+');
        for (String p : plaintexts) {
            if (encryptJson(p).equals(h)) {
                return true;
            }
        }
        return false;
    }

    // Key: the first 8 bytes of system property backend.desKey (the app's Encrypt.keyStr by default).
    private static Cipher cipher(int mode) throws Exception {
        String keyStr = System.getProperty("backend.desKey", "DES_KEY_PLACEHOLDER");
        DESKeySpec spec = new DESKeySpec(keyStr.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }
}
