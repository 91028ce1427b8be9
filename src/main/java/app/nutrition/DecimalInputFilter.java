package app.nutrition;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    public Pattern pattern;

    /**
     *
     * @param integerDigits 整数位
     * @param decimalDigits 小数位
     */
    public DecimalInputFilter(int integerDigits, int decimalDigits) {
        // Example: (3, 2) builds "[0-9]{0,2}+((\.[0-9]{0,1})?)||(\.)?", where the empty
        // alternative also matches empty text.
        pattern = Pattern.compile("[0-9]{0," + (integerDigits - 1) + "}+((\\.[0-9]{0," + (decimalDigits - 1) + "})?)||(\\.)?");
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Tests the text already in the field, not the pending insertion. Returning "" drops the
        // insertion; null keeps it.
        Matcher matcher = pattern.matcher(dest);
        if (!matcher.matches()) {
            return "";
        }
        return null;
    }
}
