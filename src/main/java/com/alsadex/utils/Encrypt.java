package com.alsadex.utils;

import android.util.Base64;

import com.alsadex.Application;
import com.alsadex.R;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The encodings shared with the server. The AES key is the SHA-256 of the key string both sides
 * are configured with (R.string.api_shared_key).
 */
public class Encrypt {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String MD5(String text) {
        return hex(digest("MD5", text.getBytes(UTF8)));
    }

    /**
     * AES-256 of the UTF-8 text, Base64 encoded (IV first, see AES256Cipher).
     */
    public static String encryptAES256(String text) {
        try {
            return Base64.encodeToString(AES256Cipher.encrypt(key(), text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /**
     * Decodes the "q" parameter of a GUri: URL-safe Base64 of the AES-256 encrypted JSON.
     */
    public static String decryptGUri(String query) {
        try {
            return new String(AES256Cipher.decrypt(key(), Base64.decode(query, Base64.URL_SAFE | Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid GUri parameter", e);
        }
    }

    /**
     * The Api-Key header: hex SHA-256 of the AES key, so neither the AES key nor the shared key is sent.
     */
    public static String deriveKeyHash() {
        return hex(digest("SHA-256", key()));
    }

    private static byte[] key() {
        return digest("SHA-256", Application.getInstance().getString(R.string.api_shared_key).getBytes(UTF8));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
