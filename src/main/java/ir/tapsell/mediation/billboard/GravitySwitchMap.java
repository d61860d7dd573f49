/*
 * Maps each Alignment constant's ordinal to a case number (CENTER 1, LEFT 2, RIGHT 3), which
 * Alignment.getToGravity reads.
 */
package ir.tapsell.mediation.billboard;

public abstract class GravitySwitchMap {
    public static final int[] $SwitchMap$ir$tapsell$mediation$billboard$Alignment;

    static {
        int[] iArr = new int[Alignment.values().length];
        iArr[Alignment.CENTER.ordinal()] = 1;
        iArr[Alignment.LEFT.ordinal()] = 2;
        iArr[Alignment.RIGHT.ordinal()] = 3;
        $SwitchMap$ir$tapsell$mediation$billboard$Alignment = iArr;
    }
}
