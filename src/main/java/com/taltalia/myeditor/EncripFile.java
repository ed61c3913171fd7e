/*
 * Decrypts Base64 text with AES in CBC mode, using a key bound to the installed app's signing
 * certificate. decodeAndDecrypt decodes the input and runs it through the cipher from getCipher,
 * which pairs the fixed IV with a key from generateKey. generateKey runs PBKDF2 over the first
 * signature's hash code with the fixed salt, so the key depends on which certificate signed the
 * app.
 */
package com.taltalia.myeditor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncripFile {
    private static String IV = "IV_VALUE_16_BYTE";
    private static String SALT = "some-hash-salt";


    public static String decodeAndDecrypt(Context context, String encrypted)
            throws Exception {
        // Base64.DEFAULT tolerates line breaks in the input, and malformed Base64 throws
        // IllegalArgumentException to the caller.
        byte[] dcryptedTxt = Base64.decode(getBytes(encrypted), Base64.DEFAULT);
        Cipher cipher = getCipher(context, Cipher.DECRYPT_MODE);
        // doFinal checks the PKCS5 padding, so a wrong key or corrupted input usually fails here
        // with an exception instead of returning garbage.
        byte[] decryptedBytes = cipher.doFinal(dcryptedTxt);
        return new String(decryptedBytes);
    }

    private static byte[] getBytes(String str) throws UnsupportedEncodingException {
        return str.getBytes("UTF-8");
    }

    private static Cipher getCipher(Context context, int mode) throws Exception {

        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV string must encode to exactly 16 UTF-8 bytes, the AES block size, or init rejects
        // it.
        byte[] iv = getBytes(IV);
        c.init(mode, generateKey(context), new IvParameterSpec(iv));
        return c;
    }

    // The key is derived from the app signature's hash code
    private static Key generateKey(Context context) throws Exception {

        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // 65536 iterations with a 128-bit output give an AES-128 key. If getSignature returns
        // null, toCharArray throws and the exception propagates to decodeAndDecrypt's caller.
        KeySpec spec = new PBEKeySpec(getSignature(context).toCharArray(), getBytes(SALT), 65536,
                128);
        SecretKey tmp = factory.generateSecret(spec);
        return new SecretKeySpec(tmp.getEncoded(), "AES");
    }

    public static String getSignature(Context pContext) {
        try {
            PackageInfo packageInfo = pContext.getPackageManager()
                    .getPackageInfo(pContext.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is used, turned into the decimal text of its hashCode; for
            // example a hash of -12 becomes "-12".
            if (signatures.length > 0)
                return signatures[0].hashCode() + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package lookup fails or the signature array is empty.
        return null;
    }
}
