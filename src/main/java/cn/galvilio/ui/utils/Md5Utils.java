/*
 * Hashes UTF-8 text with MD5 and renders the 16 digest bytes as 32 uppercase hex characters;
 * checked errors are rethrown unchecked.
 */
package cn.galvilio.ui.utils;

import java.security.MessageDigest;

public final class Md5Utils {

    public static String md5Hex(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5bytes = md.digest(content.getBytes("utf-8"));
            return toHexString(md5bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String toHexString(byte[] ba) {
        char[] digits = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder(ba.length * 2);
        for (byte b : ba) {
            // Masking after the shift drops sign extension: byte 0xA5 is -91, yet (b >> 4) & 0xf
            // is 10, giving A, then 5.
            sb.append(digits[(b >> 4) & 0xf]);
            sb.append(digits[b & 0xf]);
        }
        return sb.toString();
    }
}
