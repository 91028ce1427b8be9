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
        // Example: (3, 2) builds "[0-9]{0,3}+((\.[0-9]{0,2})?)||(\.)?", where the empty
        // alternative also matches empty text.
        pattern = Pattern.compile("[0-9]{0," + integerDigits + "}+((\\.[0-9]{0," + decimalDigits + "})?)||(\\.)?");
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Tests the text the field would hold after the pending insertion. Returning "" drops the
        // insertion; null keeps it.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        Matcher matcher = pattern.matcher(result);
        if (!matcher.matches()) {
            return "";
        }
        return null;
    }
}
