/*
 * Builds a lookup table from each AdEventListener2 constant's ordinal to a case number from 1 to
 * 6, so code can switch on an int. Any constant not listed here reads 0.
 */
package ir.tapsell.mediation.billboard;

import adtypes.AdEventListener2;

public abstract class AdTypeSwitchMap {
    public static final int[] $SwitchMap$ads$AdType;

    static {
        int[] iArr = new int[AdEventListener2.values().length];
        iArr[AdEventListener2.REWARDED.ordinal()] = 1;
        iArr[AdEventListener2.INTERSTITIAL.ordinal()] = 2;
        iArr[AdEventListener2.APP_OPEN.ordinal()] = 3;
        iArr[AdEventListener2.BANNER.ordinal()] = 4;
        iArr[AdEventListener2.NATIVE.ordinal()] = 5;
        iArr[AdEventListener2.PRE_ROLL.ordinal()] = 6;
        $SwitchMap$ads$AdType = iArr;
    }
}
