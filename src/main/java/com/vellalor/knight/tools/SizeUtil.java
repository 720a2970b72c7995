package com.vellalor.knight.tools;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the screen density, without a Context.
 */
public class SizeUtil {

    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
