/*
 * Runs the native-banner flow through static calls. getAd checks that the SDK is initialized,
 * stores the platform, and hands a NATIVE_BANNER request with the listener attached to a
 * background fetch in AdRepository2. Later calls find the stored ad by zone id and ad id through
 * the shared model helper. They then wrap the ad for reading, report it through reportAdIsDoing,
 * or report a click and open its link. When the lookup finds nothing, each of these returns null
 * or does nothing.
 */
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ir.tapsell.sdk.AdRepository2;
import ir.tapsell.sdk.AdRequest;
import ir.tapsell.sdk.Logger2;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellPlatformController;
import ir.tapsell.sdk.TaskScheduler;
import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.platform.Platform;
import ir.tapsell.sdk.models.platform.PlatformHelper;
import ir.tapsell.sdk.models.tapsellModel.TapsellNativeBannerAdModel;

/**
 * Native banners: request one for a zone, read it, and report that it is shown or clicked.
 */
public abstract class TapsellNativeBannerManager {

    public static void getAd(Context context, String zoneId, SdkPlatformEnum sdkPlatform, Platform platform, TapsellAdRequestListener listener) {
        if (!TapsellPlatformController.initialized) {
            String error = "Tapsell must be initialized before requesting ad";
            Logger2.logError(error);
            // The error goes through TaskScheduler.postToMainThread instead of a direct call. A
            // null listener gets no callback, and the error is still logged.
            if (listener != null) TaskScheduler.postToMainThread(() -> listener.onError(error));
            return;
        }
        // The platform is written to the shared PlatformHelper before the request is built, so
        // code that reads that singleton during this fetch sees it.
        PlatformHelper.getInstance().setPlatform(platform);
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setZoneId(zoneId)
                .setAdType(AdTypeEnum.NATIVE_BANNER)
                .setSdkPlatform(sdkPlatform)
                .setListener(listener)
                .build();
        // The fetch is handed to TaskScheduler.submitToBackground instead of running on the
        // calling thread.
        TaskScheduler.submitToBackground(() -> AdRepository2.getInstance(context).fetchNativeBanner(request));
    }

    /**
     * Shared lookup for the three calls below. The cast expects getNativeBanner to return a
     * TapsellNativeBannerAdModel or null for this zone and ad id; any other type throws
     * ClassCastException.
     */
    private static TapsellNativeBannerAdModel model(Context context, String zoneId, String adId) {
        return (TapsellNativeBannerAdModel) AdRepository2.getInstance(context).getNativeBanner(zoneId, adId);
    }

    public static TapsellNativeBanner getNativeBannerObjectForTapsellPlus(Context context, String zoneId, String adId) {
        TapsellNativeBannerAdModel model = model(context, zoneId, adId);
        // Null when nothing is stored under this zone id and ad id.
        return model == null ? null : new TapsellNativeBanner(model);
    }

    public static void recordTapsellPlusDoing(Context context, String zoneId, String adId) {
        TapsellNativeBannerAdModel model = model(context, zoneId, adId);
        // With no matching ad, nothing is reported.
        if (model != null) model.getAdSuggestion().reportAdIsDoing(context);
    }

    /**
     * Reports the click and opens the ad's link.
     */
    public static void click(Context context, String zoneId, String adId) {
        TapsellNativeBannerAdModel model = model(context, zoneId, adId);
        if (model == null) return;
        // The click is reported before the link is read, so it counts even when the ad has no
        // click URL or no app can open it.
        model.getAdSuggestion().reportAdIsClicked(context);
        String url = model.getAdSuggestion().getCreative().getClickUrl();
        if (url == null) return;
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
            // start the activity. Any failure, for example no app handling the URL, is logged
            // instead of thrown.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Logger2.logException(e.getMessage(), e);
        }
    }
}
