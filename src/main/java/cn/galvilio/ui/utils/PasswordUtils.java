/*
 * Scores and validates password strength from four character classes: ASCII lowercase, ASCII
 * uppercase, digits, and anything that is not an ASCII letter or digit. passwordScore and
 * isMixedCategories build on the same counters, and isStrongPassword adds an 8 to 16 length rule
 * on top of isMixedCategories. It also holds format checks for numbers, emails and digit-only
 * text.
 */
package cn.galvilio.ui.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 密码校验类
 */
public class PasswordUtils {

    /**
     * password must be non-null, since length() is called without a check; Character.isDigit also
     * accepts non-ASCII digits.
     */
    public static int countDigits(String password) {
        int digitCount = 0;
        for (int i = 0; i < password.length(); i++) {
            char ch = password.charAt(i);
            if (Character.isDigit(ch)) {
                digitCount++;
            }
        }
        return digitCount;
    }

    public static int countSymbols(String password) {
        // Null, empty or whitespace-only input counts 0; otherwise each space counts as a symbol.
        if (password == null || password.trim().isEmpty()) {
            return 0;
        }
        int specialCharCount = 0;
        for (int i = 0; i < password.length(); i++) {
            String currentChar = password.substring(i, i + 1);
            // Any character other than an ASCII letter or digit matches, so "a b!" has 2 symbols.
            boolean matches = currentChar.matches("[^A-Za-z0-9]");
            if (matches) {
                specialCharCount++;
            }
        }
        return specialCharCount;
    }

    /**
     * Worked example "Abc12345!": length 9 scores 25, lowercase and uppercase add 20, five digits
     * add 20, one symbol adds 10, and having all four classes adds 5, for a total of 80. The
     * maximum is 95. Input must be non-null.
     */
    public static int passwordScore(String password) {
        int score = 0;
        if (password.length() <= 4) {
            score = 5;
        } else if (password.length() <= 7) {
            score = 15;
        } else {
            score = 25;
        }
        boolean hasLower = hasLowercase(password);
        boolean hasUpper = hasUppercase(password);
        if (hasLower) {
            score += 10;
        }
        if (hasUpper) {
            score += 10;
        }
        int digitCount = countDigits(password); 
        if (digitCount >= 3) {
            score += 20;
        } else if (digitCount >= 1) {
            score += 10;
        }
        int symbolCount = countSymbols(password);
        if (symbolCount > 1) {
            score += 25;
        } else if (symbolCount > 0) {
            score += 10;
        }
        // Only the first matching tier applies, so this bonus is 5, 3, 2 or 0.
        if (symbolCount > 0 && digitCount > 0 && hasLower && hasUpper) {
            score += 5;
        } else if (symbolCount > 0 && digitCount > 0 && (hasLower || hasUpper)) {
            score += 3;
        } else if ((symbolCount > 0 || digitCount > 0) && (hasLower || hasUpper)) {
            score += 2;
        }
        return score;
    }

    // 密码里是否有小写字母
    public static boolean hasLowercase(String password) {
        return Pattern.compile("[a-z]").matcher(password).find();
    }

    // 密码里是否有大写字母
    public static boolean hasUppercase(String password) {
        return Pattern.compile("[A-Z]").matcher(password).find();
    }

    public static boolean isNumeric(String password) {
        // Accepts forms such as "12", "12.", "12.5" and "3D"; at least one leading digit is
        // required, so ".5" fails.
        String regExp = "[0-9]+[.]{0,1}[0-9]*[dD]{0,1}";
        return Pattern.compile(regExp).matcher(password).matches();
    }

    public static boolean isEmail(String email) {
        String regExp = "^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
        return Pattern.compile(regExp).matcher(email).find();
    }

    public static boolean isDigitsOnly(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }

        // Empty input was rejected above, so here the pattern only ever matches one or more ASCII
        // digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(password).matches();
    }

    /**
     * 判断密码长度是否在6-16之间
     *
     * @param password 密码
     * @return true 在 false 不在
     */
    public static boolean isLengthValid(String password) {
        if (password == null) return false;
        // Both bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail.
        return password.length() >= 6 && password.length() <= 16;
    }

    /**
     * 判断是否是强密码（8-16位且包含至少两种类别：小写、大写、数字、特殊字符）
     *
     * @param password 密码
     * @return true 是强密码 false 不是强密码
     */
    public static boolean isStrongPassword(String password) {
        if (password == null) return false;
        // 首先验证长度是否在8-16位之间
        if (password.length() < 8 || password.length() > 16) return false;
        
        // 检查是否包含至少两种类别
        return isMixedCategories(password);
    }

    /**
     * 检查密码是否包含至少两种类别（小写、大写、数字、特殊字符）
     *
     * @param password 密码
     * @return true 包含至少两种类别 false 不包含
     */
    public static boolean isMixedCategories(String password) {
        // For example, "abc12345" has lowercase letters and digits, so the count is 2 and it
        // passes, while "abcdefgh" has one class and fails. Input must be non-null.
        int count = 0;
        // 检查小写字母
        if (hasLowercase(password)) count++;
        // 检查大写字母
        if (hasUppercase(password)) count++;
        // 检查数字
        if (countDigits(password) > 0) count++;
        // 检查特殊字符
        if (countSymbols(password) > 0) count++;
        
        // 需要包含至少两种类别
        return count > 1;
    }

}
