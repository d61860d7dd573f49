/*
 * Reports the device's network state and checks the permissions that network and billing work
 * need, all as static calls on a Context. The connection checks share one lookup of the active
 * network, so each one sees only the network the system marks as active. A missing connectivity
 * service counts as not connected for the connection checks but as allowed for the background-data
 * check.
 */
package ir.tapsell.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Network state and the permissions that network and billing work need.
 */
@SuppressWarnings("deprecation")
public abstract class ConnectivityChecker {

    /**
     * Returns null when the connectivity service is missing or there is no active network, so
     * every caller must check for null first.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnectedToWifi(Context context) {
        NetworkInfo network = activeNetwork(context);
        // A network that is only connecting does not count; it must be connected and of the wifi
        // type.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectedToMobile(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * False when the user has restricted this app's background data.
     */
    public static boolean isNetworkAllowed(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getRestrictBackgroundStatus exists only from API 24, so older devices and a missing
        // manager count as allowed; only the ENABLED status, the app's own restriction, returns
        // false.
        return cm == null || Build.VERSION.SDK_INT < 24
                || cm.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    public static boolean hasNetworkPermission(Context context) {
        // Both INTERNET and ACCESS_NETWORK_STATE must be granted; if either is denied the result
        // is false.
        return PermissionCompat.checkPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                && PermissionCompat.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isInternetReachable(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.isConnected();
    }

    /**
     * The in-app billing permission.
     */
    public static boolean checkPermission(Context context) {
        return PermissionCompat.checkPermission(context, "com.android.vending.BILLING") == PackageManager.PERMISSION_GRANTED;
    }
}
