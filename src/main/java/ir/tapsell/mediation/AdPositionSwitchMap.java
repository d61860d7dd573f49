/*
 * Builds, once at class load, a table from each AdPosition ordinal to a case number one above it,
 * so Top is 1 and BottomRight is 6.
 */
package ir.tapsell.mediation;

public abstract class AdPositionSwitchMap {
	public static final int[] $SwitchMap$ir$tapsell$mediation$AdPosition;

	static {
		int[] $EnumSwitchMapping$0 = new int[AdPosition.values().length];
		// Each slot is set in its own try, so a NoSuchFieldError for a constant missing at run
		// time leaves only that slot at 0.
		try {
			$EnumSwitchMapping$0[AdPosition.Top.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdPosition.Bottom.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdPosition.TopLeft.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdPosition.TopRight.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdPosition.BottomLeft.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdPosition.BottomRight.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$ir$tapsell$mediation$AdPosition = $EnumSwitchMapping$0;
	}
}
