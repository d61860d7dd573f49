package ir.tapsell.sdk;

import android.content.Context;

/**
 * On wifi, asks for a fresh scan so that its results are ready for the sender.
 */
public class NetworkSetup {
    private final Context context;

    public NetworkSetup(Context context) {
        this.context = context;
    }

    public void setUp() {
        new WifiScanReceiver(context).startScan();
    }
}
