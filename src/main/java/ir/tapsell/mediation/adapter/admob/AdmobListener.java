package ir.tapsell.mediation.adapter.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.internal.ads.Hb_2;

import adtypes.AdEventListener2;

import requests.AdRequestListener;

import app.mediation.MediationTask;

import app.collections.ThreadUtilsKt;

/**
 * Every callback defers its work through ThreadUtilsKt.executeOnPrimary instead of running it
 * inline.
 */
public final class AdmobListener extends AdListener {
	public final Hb_2 adView;

	public final String placementId;

	public final AdRequestListener request;

	public final AdEventListener2 listener;

	public final AdViewAction loader;

	public AdmobListener(AdEventListener2 adEvent, AdRequestListener request, Hb_2 adView, String placementId, AdViewAction loader) {
		this.adView = adView;
		this.placementId = placementId;
		this.request = request;
		this.listener = adEvent;
		this.loader = loader;
	}

	@Override
	public final void onAdClicked() {
		// Flag 0 marks a click; onAdImpression passes 1 to the same action.
		ThreadUtilsKt.executeOnPrimary(new FlagWriterAction(this.adView, this.placementId, 0));
	}

	@Override
	public final void onAdClosed() {
		// Close, open and swipe reuse shared AdEventLogger actions and pass no per-ad state.
		ThreadUtilsKt.executeOnPrimary(AdEventLogger.CLOSED);
	}

	@Override
	public final void onAdFailedToLoad(LoadAdError error) {
		ThreadUtilsKt.executeOnPrimary(new MediationTask(4, this.adView, error, this.placementId, this.request));
	}

	@Override
	public final void onAdImpression() {
		ThreadUtilsKt.executeOnPrimary(new FlagWriterAction(this.adView, this.placementId, 1));
	}

	@Override
	public final void onAdLoaded() {
		// Success and failure both carry request; only success also passes listener and loader.
		ThreadUtilsKt.executeOnPrimary(new MediationAdTask(this.listener, this.request, this.adView, this.placementId, this.loader));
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
