package ir.tapsell.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import ir.tapsell.sdk.TaskScheduler;
import ir.tapsell.sdk.models.requestModels.userExtraInfo.AdInfo;

/**
 * The device's advertising identifiers, kept between runs. This build has no Google Play services
 * client, so the ids are those saved before (none on a fresh install) and ad tracking counts as
 * limited while no id is known.
 */
public abstract class TapsellAdvertisingIdProvider {
    private static final String PREFS = "tapsell_sdk_ad_id";
    private static volatile AdInfo adInfo;

    public interface AdvertisingIdListener {
        void onResult(AdInfo advertisingInfo);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void loadAdvertisingId(Context context) {
        AdInfo info = new AdInfo();
        SharedPreferences prefs = prefs(context);
        info.setAdvertisingId(prefs.getString("advertising_id", null));
        info.setAppSetId(prefs.getString("app_set_id", null));
        info.setAppSetScope(prefs.getString("app_set_scope", null));
        info.setLimitAdTrackingEnabled(info.getAdvertisingId() == null);
        adInfo = info;
    }

    /**
     * Saves the ids in use, so that the next run starts from them.
     */
    public static void refreshAdvertisingId(Context context) {
        AdInfo info = getAdInfo(context);
        prefs(context).edit()
                .putString("advertising_id", info.getAdvertisingId())
                .putString("app_set_id", info.getAppSetId())
                .putString("app_set_scope", info.getAppSetScope())
                .apply();
    }

    public static AdInfo getAdInfo(Context context) {
        if (adInfo == null) loadAdvertisingId(context);
        return adInfo;
    }

    /**
     * Looks the ids up off the caller's thread and hands them to the listener there.
     */
    public static void requestAdvertisingId(final Context context, final AdvertisingIdListener listener) {
        TaskScheduler.submitToBackground(() -> listener.onResult(getAdInfo(context)));
    }
}
