package ir.tapsell.mediation.billboard;

import ads.AdType;

public abstract class AdTypeSwitchMap {
    public static final int[] $SwitchMap$ads$AdType;

    static {
        // Maps six AdType values to cases 1 to 6. Any other AdType keeps 0 and matches no numbered
        // case.
        int[] iArr = new int[AdType.values().length];
        iArr[AdType.REWARDED.ordinal()] = 1;
        iArr[AdType.INTERSTITIAL.ordinal()] = 2;
        iArr[AdType.APP_OPEN.ordinal()] = 3;
        iArr[AdType.BANNER.ordinal()] = 4;
        iArr[AdType.NATIVE.ordinal()] = 5;
        iArr[AdType.PRE_ROLL.ordinal()] = 6;
        $SwitchMap$ads$AdType = iArr;
    }
}
