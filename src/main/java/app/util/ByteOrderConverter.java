package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

/**
 * Byte order and text helpers of the device SDK.
 */
public class ByteOrderConverter {

    public static int swapInt(int value) {
        return Integer.reverseBytes(value);
    }

    /**
     * Swaps the two low bytes; higher bits are dropped.
     */
    public static int swapShort(int value) {
        return ((value & 0xFF) << 8) | ((value >> 8) & 0xFF);
    }

    /**
     * Upper-case hex, two digits a byte, no separators: {0x0A, 0xFF} gives "0AFF".
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static String toHexString(byte[] data) {
        return toHex(data);
    }

    /**
     * Hex bytes separated by spaces: {0x0A, 0xFF} gives "0A FF".
     */
    public static String bytesToString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", data[i] & 0xFF));
        }
        return builder.toString();
    }

    public static String toJson(List<Map<String, Object>> list) {
        return JSON.toJSONString(list);
    }

    public static String listToString(List<Map<String, Object>> list) {
        return toJson(list);
    }

    public static String toDisplayString(List<Map<String, Object>> list) {
        return toJson(list);
    }

    /**
     * True when both name the same MAC address, whatever the case and the separators.
     */
    public static boolean matches(String mac, String other) {
        if (mac == null || other == null) {
            return false;
        }
        return normalize(mac).equals(normalize(other));
    }

    public static String normalize(String mac) {
        return mac.replace(":", "").replace("-", "").toUpperCase();
    }

    /**
     * Half-up to the given number of decimals: round(1.25, 1) gives 1.3.
     */
    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
