// Stands in for Google Play services' ad service, through which the AdMob SDK (not served in the version the
// adapter uses, see AdRequest) loads every ad, and which Robolectric lacks. The load entry points of this
// package (AdView.loadAd, InterstitialAd.load, RewardedAd.load, AppOpenAd.load) ask it for their answer, which
// comes on the main thread: a load error where the request names no ad unit or where the caller has told the
// service to fail that unit (failLoads), else a loaded ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdService {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;
    static final String DOMAIN = "com.google.android.gms.ads";
    static final String SOURCE = "AdMob Network";
    static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private static final Map<String, AdError> failures = new ConcurrentHashMap<>();

    private AdService() {}

    /** From now on, loads of this ad unit answer this error. */
    public static void failLoads(String adUnitId, int code, String message) {
        failures.put(adUnitId, new AdError(code, message, DOMAIN));
    }

    /** What each impression earns (an estimate: precision 1, in micros of USD), told to the ad's paid-event listener. */
    static AdValue paidValue() {
        return new AdValue(1, "USD", 1000);
    }

    /** From now on, loads of this ad unit fill again. */
    public static void fillLoads(String adUnitId) {
        failures.remove(adUnitId);
    }

    interface Answer {
        void loaded(ResponseInfo info);

        void failed(LoadAdError error);
    }

    static void load(String adUnitId, AdRequest request, Answer answer) {
        long start = System.nanoTime();
        new Handler(Looper.getMainLooper()).post(() -> {
            long latency = Math.max(1, (System.nanoTime() - start) / 1_000_000);
            AdError error = adUnitId == null || adUnitId.isEmpty()
                    ? new AdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id.", DOMAIN)
                    : failures.get(adUnitId);
            if (error == null) {
                answer.loaded(new ResponseInfo(ADAPTER, Collections.singletonList(
                        new AdapterResponseInfo(SOURCE, latency, null))));
            } else {
                ResponseInfo info = new ResponseInfo(null, Collections.singletonList(
                        new AdapterResponseInfo(SOURCE, latency, error)));
                answer.failed(new LoadAdError(error.getCode(), error.getMessage(), DOMAIN, null, info));
            }
        });
    }
}
