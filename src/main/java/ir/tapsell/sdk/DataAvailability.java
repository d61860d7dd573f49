package ir.tapsell.sdk;

import android.content.Context;

/**
 * Whether the device has mobile data.
 */
public abstract class DataAvailability {
    public static boolean isAvailable(Context context) {
        return ConnectivityChecker.isConnectedToMobile(context);
    }
}
