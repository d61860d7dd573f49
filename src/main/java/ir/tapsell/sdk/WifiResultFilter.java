/*
 * Holds two checks on a Wi-Fi scan result's SSID. One tests for a case-sensitive "_nomap" ending,
 * and the other tests for null. A null SSID yields false from isNoMapSsid.
 */
package ir.tapsell.sdk;

import android.net.wifi.ScanResult;

public abstract class WifiResultFilter {

    private static String NO_MAP_SUFFIX = "_nomap";

    public static boolean isNoMapSsid(ScanResult result) {
        return   (result.SSID != null && result.SSID.endsWith(NO_MAP_SUFFIX) );
    }

    public static boolean isSsidNull(ScanResult result) {
        return result.SSID == null;
    }
}
