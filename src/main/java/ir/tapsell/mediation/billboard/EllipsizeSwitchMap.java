/*
 * Maps each TextEllipsize constant's ordinal to a case number (START 1, END 2, MARQUEE 3), which
 * getTruncateAt switches on.
 */
package ir.tapsell.mediation.billboard;

public abstract class EllipsizeSwitchMap {
    public static final int[] $SwitchMap$ir$tapsell$mediation$billboard$TextEllipsize;

    static {
        int[] iArr = new int[TextEllipsize.values().length];
        iArr[TextEllipsize.START.ordinal()] = 1;
        iArr[TextEllipsize.END.ordinal()] = 2;
        iArr[TextEllipsize.MARQUEE.ordinal()] = 3;
        $SwitchMap$ir$tapsell$mediation$billboard$TextEllipsize = iArr;
    }
}
