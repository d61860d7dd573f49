/*
 * Converts each alignment to a gravity int, using the case numbers from GravitySwitchMap.
 */
package ir.tapsell.mediation.billboard;

import android.annotation.SuppressLint;

import errors.IllegalStateFailure;

public enum Alignment {
    CENTER,
    LEFT,
    RIGHT;

    @SuppressLint("RtlHardcoded")
    public final int getToGravity() {
        // CENTER gives case 1 and returns 17, LEFT gives case 2 and returns 3, and RIGHT gives
        // case 3 and returns 5. The throw is reached only for a case number of 0.
        int i = GravitySwitchMap.$SwitchMap$ir$tapsell$mediation$billboard$Alignment[ordinal()];
        if (i == 1) {
            return 17;
        }
        if (i == 2) {
            return 3;
        }
        if (i == 3) {
            return 5;
        }
        throw new IllegalStateFailure("No branch matched", null, 23);
    }
}
