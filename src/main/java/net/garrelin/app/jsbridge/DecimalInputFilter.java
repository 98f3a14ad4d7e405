/*
 * Decides whether an edit to an amount field is kept by building the text as it would look after
 * the edit and checking it as a whole.
 */
package net.garrelin.app.jsbridge;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：整数部分最多 maxIntegerDigits 位，小数部分最多 maxFractionDigits 位，
 * 不接受第二个小数点。
 */
public class DecimalInputFilter implements InputFilter {

    private final int maxIntegerDigits;
    private final int maxFractionDigits;

    public DecimalInputFilter(int maxIntegerDigits, int maxFractionDigits) {
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxFractionDigits = maxFractionDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // With limits 8 and 2, dest "12.3" plus a typed "4" gives "12.34" and is kept. One more
        // "5" gives three decimals and is dropped, as is a second dot, which fails the pattern.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        String integerPart = dot < 0 ? result : result.substring(0, dot);
        boolean accepted = result.matches("\\d*(\\.\\d*)?")
                && integerPart.length() <= maxIntegerDigits
                && (dot < 0 || result.length() - dot - 1 <= maxFractionDigits);
        // null keeps the edit; "" drops it.
        return accepted ? null : "";
    }
}
