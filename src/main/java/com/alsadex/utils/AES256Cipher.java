/*
 * Encrypts and decrypts byte arrays with AES in CBC mode and PKCS5 padding under a caller-supplied
 * raw key. encrypt puts a fresh random 16-byte IV in front of each result, and decrypt reads that
 * same layout back, so the output of one is the input of the other. A key length AES rejects makes
 * init throw InvalidKeyException.
 */
package com.alsadex.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {

    public static byte[] encrypt(byte[] key, byte[] text) throws UnsupportedEncodingException, NoSuchAlgorithmException,
                                                         NoSuchPaddingException, InvalidKeyException,
                                                         InvalidAlgorithmParameterException, IllegalBlockSizeException,
                                                         BadPaddingException {
        SecretKeySpec newKey = new SecretKeySpec(key, "AES");
        byte[] iv = new byte[16];
        SecureRandom.getInstance("SHA1PRNG").nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, newKey, new IvParameterSpec(iv));
        // Padding always adds 1 to 16 bytes, rounding up to a multiple of 16: a 20-byte text gives
        // 32 encrypted bytes and a 48-byte result once the IV is added.
        byte[] encrypted = cipher.doFinal(text);
        byte[] fullEncrypted = new byte[16 + encrypted.length];
        System.arraycopy(iv, 0, fullEncrypted, 0, 16);
        System.arraycopy(encrypted, 0, fullEncrypted, 16, encrypted.length);
        return fullEncrypted;
    }

    public static byte[] decrypt(byte[] key, byte[] textBytes) throws UnsupportedEncodingException, NoSuchAlgorithmException,
                                                         NoSuchPaddingException, InvalidKeyException,
                                                         InvalidAlgorithmParameterException, IllegalBlockSizeException,
                                                         BadPaddingException {
        // The first 16 bytes are the IV written by encrypt; input shorter than 16 bytes makes
        // copyOfRange throw IllegalArgumentException.
        byte[] iv = Arrays.copyOf(textBytes, 16);
        byte[] text = Arrays.copyOfRange(textBytes, 16, textBytes.length);
        SecretKeySpec newKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, newKey, new IvParameterSpec(iv));
        return cipher.doFinal(text);
    }

}
