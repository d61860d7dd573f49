package ir.tapsell.sdk;

import android.os.Build;

import ir.tapsell.sdk.models.requestModels.userExtraInfo.UserExtraInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * What the SDK knows of the app and device between collections: the app key, and the device id and
 * connection type of the last collected user data. An empty connection type means no data has been
 * collected yet.
 */
public abstract class DeviceInfo {
    private static volatile String appKey;
    private static volatile String deviceIdentifier = "";
    private static volatile String connectionType = "";

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * SHA-256 of the app key in hex; "" without a key.
     */
    public static String getAppKeyHash() {
        if (appKey == null) return "";
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(appKey.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void fillUserExtraInfo(UserExtraInfo userExtraInfo) {
        if (userExtraInfo.getAndroidId() != null) deviceIdentifier = userExtraInfo.getAndroidId();
        connectionType = userExtraInfo.getConnectionType() == null ? "" : userExtraInfo.getConnectionType();
    }

    public static String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceSerial() {
        return Build.SERIAL;
    }

    public static String getConnectionType() {
        return connectionType;
    }
}
