/*
 * Static byte helpers for AES with UTF-8 keys and text, Base64, URL encoding, and splitting a
 * 16-byte prefix off a buffer. Both AES methods use ECB mode with PKCS7 padding, so no IV is
 * involved and equal plaintext blocks under one key give equal ciphertext blocks. Errors never
 * escape: decryptAes yields null, encryptAes an empty array, and urlEncode its input unchanged.
 */
package cn.galvilio.ui.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /** 解密成String字符串*/
    public static String decryptAes(byte[] dataByte, String key) {

        String decryptedContent = null;
        try {
            // The key is used as its UTF-8 bytes with no length check here; a length AES rejects
            // makes init throw, and the catch turns that into a null result.
            byte[] byteKey = key.getBytes("utf-8");
            SecretKeySpec spec = new SecretKeySpec(byteKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");

            cipher.init(Cipher.DECRYPT_MODE, spec);

            // doFinal strips the PKCS7 padding; a wrong key or corrupt data usually fails here
            // with a padding error, which ends in null.
            byte[] decryptedBytes = cipher.doFinal(dataByte);
            if(decryptedBytes!=null){
                decryptedContent = new String(decryptedBytes,"utf-8");
            }
        } catch (Exception e) {

        }

        return decryptedContent;
    }

    /** 加密成byte[]*/
    public static byte[] encryptAes(String dataStr, String key) {
        if (null == key)
            return new byte[0];

        // Requires exactly 16 characters; for ASCII keys that is the 16 bytes of an AES-128 key.
        if(key.length() != 16)
            return new byte[0];

        byte[] entryByte = new byte[0];
        try {
            byte[] byteKey = key.getBytes("utf-8");
            SecretKeySpec spec = new SecretKeySpec(byteKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");

            cipher.init(Cipher.ENCRYPT_MODE, spec);

            // If any step throws, including on a null dataStr, the result stays the empty array
            // set above.
            entryByte = cipher.doFinal(dataStr.getBytes("utf-8"));
        } catch (Exception e) {
        }

        return entryByte;
    }

    public static byte[] base64Encode(byte[] source){
        if (source!=null && source.length!=0) {
            // NO_WRAP keeps the output on one line with no trailing newline; null or empty input
            // gives an empty array without encoding.
            return Base64.encode(source, Base64.NO_WRAP);
        }
        return new byte[0];
    }


    public static byte[] concatBytes(byte[] first, byte[] second) {
        // Either argument being null returns null rather than an empty array, unlike base64Encode.
        if (first == null || second == null)
            return null;
        byte[] bytes = new byte[first.length + second.length];
        System.arraycopy(first, 0, bytes, 0, first.length);
        System.arraycopy(second, 0, bytes, first.length, second.length);
        return bytes;
    }


    public static String urlEncode(String text) {
        try {
            // Spaces become "+" as in form encoding; on UnsupportedEncodingException the original
            // text is returned.
            text = URLEncoder.encode(text, "UTF-8");
            return text;
        } catch (UnsupportedEncodingException e) {
        }
        return text;
    }

    public static List<byte[]> splitIvAndData(byte[] bytes) {

        List<byte[]> list = new ArrayList<>();
        byte[] iv = new byte[16];
        // Input must be longer than 16 bytes: 20 bytes give a 16-byte IV as element 0 and 4 data
        // bytes as element 1, while exactly 16 bytes give null.
        if ((bytes.length-16)<=0){
            return null;
        }
        byte[] data = new byte[bytes.length - 16];
        for (int i = 0; i < (bytes.length); i++) {
            if (i < iv.length) {
                iv[i] = bytes[i];
            } else {
                data[i - 16] = bytes[i];
            }
        }
        list.add(iv);
        list.add(data);
        return list;
    }

}
