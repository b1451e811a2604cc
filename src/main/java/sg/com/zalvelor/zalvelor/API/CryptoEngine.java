/*
 * Encrypts and decrypts strings with a symmetric cipher whose key comes from a passphrase,
 * returning and accepting Base64 text. The digest, key-spec algorithm, cipher transformation and
 * provider names are all read from string resources on the given Context, so _encrypt and _decrypt
 * only interoperate when both run with the same resource values and the same key string. Both
 * methods build the key the same way: they hash the UTF-8 bytes of the key and keep the first 16
 * bytes.
 */
package sg.com.zalvelor.zalvelor.API;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import sg.com.zalvelor.zalvelor.R;

public class CryptoEngine {
    public static String _encrypt(Context mContext, String value, String key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance(mContext.getString(R.string.crypto_digest));
        byte[] bytes = digest.digest(key.getBytes("utf-8"));

        // Arrays.copyOf keeps the first 16 bytes of the digest, or pads with zero bytes if the
        // digest is shorter, so the key is always exactly 16 bytes long.
        byte[] raw = Arrays.copyOf(bytes, 16);
        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, mContext.getString(R.string.crypto_skspec));
        Cipher cipher = Cipher.getInstance(mContext.getString(R.string.crypto_chiper), mContext.getString(R.string.crypto_provider));

        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

        byte[] encrypted = cipher.doFinal(value.getBytes("utf-8"));
        // Base64 output is plain ASCII, so building the String with the default charset yields
        // readable Base64 text.
        byte[] encrypted2 = Base64.encodeBase64(encrypted);

        return new String(encrypted2);
    }

    public static String _decrypt(Context mContext, String EncryptedString, String key) throws Exception {

        // Undoes the Base64 step of _encrypt first, then rebuilds the key exactly as _encrypt
        // does.
        byte[] encrypted2 = Base64.decodeBase64(EncryptedString.getBytes("utf-8"));

        MessageDigest digest = MessageDigest.getInstance(mContext.getString(R.string.crypto_digest));
        byte[] bytes = digest.digest(key.getBytes("utf-8"));

        byte[] raw = Arrays.copyOf(bytes, 16);
        SecretKeySpec secretKeySpec = new SecretKeySpec(raw, mContext.getString(R.string.crypto_skspec));
        Cipher cipher2 = Cipher.getInstance(mContext.getString(R.string.crypto_chiper), mContext.getString(R.string.crypto_provider));
        cipher2.init(Cipher.DECRYPT_MODE, secretKeySpec);

        byte[] decrypted = cipher2.doFinal(encrypted2);

        return new String(decrypted, "UTF-8");
    }
}
