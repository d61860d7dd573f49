package ir.tapsell.sdk;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's public entry points; TapsellPlatformController does the work.
 */
public abstract class Tapsell {

    /**
     * Starts the SDK with the app's key once the advertising id has been looked up.
     */
    public static void initialize(Application application, String appKey) {
        TapsellPlatformController.initAdvertisingId(application, appKey);
    }

    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options, TapsellAdRequestListener listener) {
        TapsellPlatformController.requestAd(context, zoneId, options, listener);
    }

    public static void showAd(Context context, String zoneId, String adId, TapsellShowOptions showOptions, TapsellAdShowListener listener) {
        TapsellPlatformController.showAdAsync(context, zoneId, adId, showOptions, listener);
    }

    /**
     * Before the SDK has an application the consent is kept and saved once it has one.
     */
    public static void setGDPRConsent(boolean consent) {
        Application application = TapsellPlatformController.getApplication();
        if (application != null) {
            TapsellPlatformController.setUserConsent(application, consent);
        } else {
            ConsentManager.getInstance().setConsent(null, consent);
            Logger2.setLoggingEnabled(consent);
        }
    }
}
