/*
 * Maps each ScaleType constant's ordinal to a case number for int switches: FIT_XY 1, FIT_CENTER
 * 2, CENTER_CROP 3. Constants not listed read 0.
 */
package ir.tapsell.mediation.billboard;

public abstract class ScaleTypeSwitchMap {
    public static final int[] $SwitchMap$ir$tapsell$mediation$billboard$ScaleType;

    static {
        int[] iArr = new int[ScaleType.values().length];
        iArr[ScaleType.FIT_XY.ordinal()] = 1;
        iArr[ScaleType.FIT_CENTER.ordinal()] = 2;
        iArr[ScaleType.CENTER_CROP.ordinal()] = 3;
        $SwitchMap$ir$tapsell$mediation$billboard$ScaleType = iArr;
    }
}
