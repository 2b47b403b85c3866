package com.evterix.framework.pool;

import android.content.Context;

public class FloatUtils {
    public static final int sign(float value) {
        // Zero and -0.0f give 1; NaN gives -1.
        return (value >= 0.0f) ? 1 : -1;
    }

    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results. For example, 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /** Determine if two floats are nearly the same */
    public static final boolean nearlyEqual(float a, float b) {
        return nearlyEqualWithin(a, b, 0.0001f);
    }

    /** Determine if two floats are nearly the same within the epsilon range (ie "tolerance") */
    public static final boolean nearlyEqualWithin(float a, float b, float eps) {
        // Absolute tolerance with a strict less-than, so a difference equal to eps counts as not
        // equal.
        return (Math.abs(a - b) < eps);
    }
}
