/*
 * Builds, at class load, a table from AdSize ordinals to case numbers for legacy banner
 * adaptation: BANNER_320_50 is 1, BANNER_300_250 is 2, BANNER_320_100 is 3 and BANNER_250_250 is
 * 4.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.banner;

import app.mediation2.AdSize;

public abstract class BannerSizeSwitchMap {
	public static final int[] $SwitchMap$request$BannerType;

	static {
		// Maps only four banner sizes; any other AdSize ordinal keeps 0, which matches no case
		// number.
		int[] $EnumSwitchMapping$0 = new int[AdSize.values().length];
		// A constant absent at run time raises NoSuchFieldError, which is caught so that only its
		// slot stays 0.
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_320_50.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_300_250.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_320_100.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_250_250.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$request$BannerType = $EnumSwitchMapping$0;
	}
}
