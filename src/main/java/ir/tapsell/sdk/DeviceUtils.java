/*
 * Fills a UserExtraInfo one part at a time from the platform: identifiers, advertising info, build
 * fields, screen and network, and consent-dependent data. Each fill method writes only its own
 * fields, so callers can choose which parts to collect. fillContextInfo also reads the stored user
 * ids from ConsentManager, so a context must be attached there before it is called.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import ir.tapsell.sdk.core.TapsellAdvertisingIdProvider;
import ir.tapsell.sdk.models.requestModels.userExtraInfo.UserExtraInfo;

import java.util.Locale;

/**
 * Fills the user data that ad requests carry, part by part.
 */
public abstract class DeviceUtils {

    /**
     * The platform's default HTTP user agent.
     */
    public static String getCachedId() {
        // System.getProperty returns null when the property is not set.
        return System.getProperty("http.agent");
    }

    public static void fillPrivateInfo(Context context, UserExtraInfo info) {
        info.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static void fillAdvertisingInfo(Context context, UserExtraInfo info) {
        info.setAdInfo(TapsellAdvertisingIdProvider.getAdInfo(context));
    }

    public static void fillDeviceInfo(UserExtraInfo info) {
        info.setDeviceBrand(Build.BRAND);
        info.setDeviceManufacturer(Build.MANUFACTURER);
        info.setDeviceModel(Build.MODEL);
    }

    /**
     * Screen, network and user ids. The connection type is "WIFI", "MOBILE" or "NONE".
     */
    @SuppressWarnings("deprecation")
    public static void fillContextInfo(Context context, UserExtraInfo info) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.setScreenDensity(metrics.density);
        info.setScreenWidth(metrics.widthPixels);
        info.setScreenHeight(metrics.heightPixels);
        // The Configuration orientation constant as an int, passed through unchanged.
        info.setScreenOrientation(context.getResources().getConfiguration().orientation);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        // With no active network the type is -1 and the connection is "NONE".
        if (network == null || !network.isConnected()) {
            info.setNetworkType(-1);
            info.setConnectionType("NONE");
        } else {
            info.setNetworkType(network.getType());
            // Any connected type other than wifi, such as ethernet, is reported as "MOBILE"; only
            // the raw network type keeps the difference.
            info.setConnectionType(network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // The server-given id saved by ConsentManager.register; null until one has been saved.
        info.setUserId(ConsentManager.getInstance().getUserId(context));
        info.setCustomerUserId(ConsentManager.getInstance().getCustomerUserId());
    }

    /**
     * The carrier is sent only with the user's consent.
     */
    public static void fillConsentDependentInfo(Context context, UserExtraInfo info, boolean userConsent) {
        // Without consent the carrier field is left as it was, not cleared.
        if (!userConsent) return;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) info.setCarrier(tm.getNetworkOperatorName());
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getSdkBuildNumber() {
        return SdkVersion.SDK_VERSION_INT;
    }
}
