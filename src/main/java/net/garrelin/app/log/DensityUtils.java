/*
 * Converts dp values to pixels.
 */
package net.garrelin.app.log;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        // 3dp at density 1.5 is 4.5, and adding 0.5 then truncating gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
