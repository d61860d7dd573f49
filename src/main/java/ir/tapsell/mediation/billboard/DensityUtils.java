/*
 * Converts density-independent pixels to device pixels using the system display density.
 */
package ir.tapsell.mediation.billboard;

import ir.tapsell.mediation.adapter.admob.AdEventLogger;
import kotlin.math.MathKt;

import android.content.res.Resources;

import kotlin.LazyKt;

public abstract class DensityUtils {
    public static final int baseline;

    static {
        baseline = 0;
        LazyKt.lazy(AdEventLogger.initializer);
    }

    public static final int dpToPx(int dp) {
        // Multiplies by density and rounds to the nearest int: 10 dp at density 1.5 gives 15.
        return MathKt.roundToInt(Resources.getSystem().getDisplayMetrics().density * dp);
    }
}
