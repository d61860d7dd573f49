/*
 * Builds, at class load, a table from AdSize ordinals to case numbers 1 through 10, following the
 * order of the ten assignments below, for a switch over banner sizes. Slots of AdSize constants
 * not listed stay 0.
 */
package ir.tapsell.mediation.adapter.admob;

import app.mediation2.AdSize;

public abstract class AdmobBannerSizeSwitchMap {
	public static final int[] $SwitchMap$app$mediation2$AdSize;

	static {
		int[] $EnumSwitchMapping$0 = new int[AdSize.values().length];
		// Each lookup has its own try, so a constant absent from AdSize at run time throws
		// NoSuchFieldError only for its own slot, leaving the rest filled.
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_320_50.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_320_100.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			// Case numbers are local to this table: BANNER_300_250 is 3 here but 2 in the legacy
			// banner map, so a switch must read the table built for it.
			$EnumSwitchMapping$0[AdSize.BANNER_300_250.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_468_60.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_728_90.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_160_600.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_300_50.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_320_90.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_250_250.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			$EnumSwitchMapping$0[AdSize.BANNER_ADAPTIVE.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$app$mediation2$AdSize = $EnumSwitchMapping$0;
	}
}
