/*
 * Static entry points for native ad click, impression and impression failure. Each ignores a null
 * adId and otherwise posts a task through ThreadUtilsKt.executeOnPrimary, using AdActionLambda
 * code 0 for click and 1 for impression.
 */
package ir.tapsell.mediation.adapter.legacy.reactnative;

import ir.tapsell.mediation.adapter.legacy.AdActionLambda;
import ir.tapsell.mediation.adapter.legacy.ImpressionFailureLambda;

import app.collections.ThreadUtilsKt;

public class Legacy {
	public static void onNativeAdClick(String adId) {
		if (adId != null) {
			ThreadUtilsKt.executeOnPrimary(new AdActionLambda(adId, 0));
		}
	}

	public static void onNativeAdImpression(String adId) {
		if (adId != null) {
			ThreadUtilsKt.executeOnPrimary(new AdActionLambda(adId, 1));
		}
	}

	public static void onNativeAdImpressionFailure(String adId, String error) {
		if (adId != null) {
			// Only adId is checked, so a null error is passed through.
			ThreadUtilsKt.executeOnPrimary(new ImpressionFailureLambda(adId, error, 0));
		}
	}
}
