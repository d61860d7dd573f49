package ir.tapsell.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the nearby wifi networks to the ad server once a scan has results. Networks with no SSID
 * and those whose owners opted out ("_nomap") are left out.
 */
public class AdRequestSender {
    private final Context context;
    private final WifiScanReceiver receiver;

    public AdRequestSender(Context context) {
        this.context = context;
        this.receiver = new WifiScanReceiver(context);
    }

    public void send() {
        if (!receiver.isWifiAvailable()) return;
        receiver.register(this);
        receiver.startScan();
    }

    public void onWifiEvent(Intent intent) {
        if (!WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) return;
        receiver.unregister();
        List<ScanResult> results = receiver.getScanResults();
        if (results == null) return;
        List<String> ssids = new ArrayList<>();
        for (ScanResult result : results) {
            if (!WifiResultFilter.isSsidNull(result) && !WifiResultFilter.isNoMapSsid(result)) ssids.add(result.SSID);
        }
        ErrorReporter.sendWifiList(context, ssids);
    }
}
