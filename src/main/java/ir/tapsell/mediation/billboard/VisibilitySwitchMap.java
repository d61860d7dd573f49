/*
 * Builds two ordinal-to-case tables for int switches. VisibilityEvent maps APPEARED to 1 and
 * DISAPPEARED to 2. PlayerStatus maps ACTIVE to 1, PAUSED to 2, ONSCREEN_PAUSED to 3 and DESTROYED
 * to 4.
 */
package ir.tapsell.mediation.billboard;

public abstract class VisibilitySwitchMap {
    public static final int[] $SwitchMap$ir$tapsell$mediation$billboard$VisibilityEvent;
    public static final int[] $SwitchMap$ir$tapsell$mediation$billboard$PlayerStatus;

    static {
        int[] iArr = new int[VisibilityEvent.values().length];
        iArr[VisibilityEvent.APPEARED.ordinal()] = 1;
        iArr[VisibilityEvent.DISAPPEARED.ordinal()] = 2;
        $SwitchMap$ir$tapsell$mediation$billboard$VisibilityEvent = iArr;
        // Each table is sized by its enum's values(), so any constant without an entry reads 0.
        int[] statusArr = new int[PlayerStatus.values().length];
        statusArr[PlayerStatus.ACTIVE.ordinal()] = 1;
        statusArr[PlayerStatus.PAUSED.ordinal()] = 2;
        statusArr[PlayerStatus.ONSCREEN_PAUSED.ordinal()] = 3;
        statusArr[PlayerStatus.DESTROYED.ordinal()] = 4;
        $SwitchMap$ir$tapsell$mediation$billboard$PlayerStatus = statusArr;
    }
}
