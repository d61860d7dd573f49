/*
 * Forwards Google Mobile Ads AdListener callbacks as tasks handed to
 * ThreadUtilsKt.executeOnPrimary. Each instance is bound at construction to one placement id, a
 * callback hub, a request listener, an ad type and a loader. Click and impression post a
 * FlagWriterAction, load success posts a MediationAdTask, and load failure posts a MediationTask
 * with the error. Close, open and swipe-click post fixed AdEventLogger actions.
 */
package ir.tapsell.mediation.adapter.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.internal.ads.Hb_2;

import adtypes.AdEventListener2;

import requests.AdRequestListener;

import app.mediation.MediationTask;

import app.collections.ThreadUtilsKt;

public final class AdmobListener extends AdListener {
	public final Hb_2 callbackHub;

	public final String placementId;

	public final AdRequestListener requestListener;

	public final AdEventListener2 adType;

	public final AdViewAction loader;

	public AdmobListener(AdEventListener2 adType, AdRequestListener requestListener, Hb_2 callbackHub, String placementId, AdViewAction loader) {
		this.callbackHub = callbackHub;
		this.placementId = placementId;
		this.requestListener = requestListener;
		this.adType = adType;
		this.loader = loader;
	}

	@Override
	public final void onAdClicked() {
		// The code 0 here and 1 in onAdImpression are the only difference between the click and
		// impression tasks.
		ThreadUtilsKt.executeOnPrimary(new FlagWriterAction(this.callbackHub, this.placementId, 0));
	}

	@Override
	public final void onAdClosed() {
		// A shared AdEventLogger constant is posted, so close, open and swipe-click events carry
		// no placement id or hub from this instance.
		ThreadUtilsKt.executeOnPrimary(AdEventLogger.CLOSED);
	}

	@Override
	public final void onAdFailedToLoad(LoadAdError error) {
		ThreadUtilsKt.executeOnPrimary(new MediationTask(4, this.callbackHub, error, this.placementId, this.requestListener));
	}

	@Override
	public final void onAdImpression() {
		ThreadUtilsKt.executeOnPrimary(new FlagWriterAction(this.callbackHub, this.placementId, 1));
	}

	@Override
	public final void onAdLoaded() {
		// Success and failure both carry requestListener; only success also passes adType and loader.
		ThreadUtilsKt.executeOnPrimary(new MediationAdTask(this.adType, this.requestListener, this.callbackHub, this.placementId, this.loader));
	}

	@Override
	public final void onAdOpened() {
		ThreadUtilsKt.executeOnPrimary(AdEventLogger.OPENED);
	}

	@Override
	public final void onAdSwipeGestureClicked() {
		ThreadUtilsKt.executeOnPrimary(AdEventLogger.SWIPE_GESTURE_CLICKED);
	}
}
