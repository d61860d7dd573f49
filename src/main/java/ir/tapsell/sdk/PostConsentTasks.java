/*
 * Runs follow-up work once consent is given. Network setup runs only on Wi-Fi. The ad request is
 * sent only when the device is on mobile or Wi-Fi, the network is allowed, permission is held and
 * the internet is reachable. Stats are sent in every case.
 */
package ir.tapsell.sdk;

import android.content.Context;

/**
 * Tasks that run once the user has given consent.
 */
public class PostConsentTasks {
    private Context context;

    public PostConsentTasks(Context context) {
        this.context = context;
    }

    /**
     * The lock is on this instance, so it only keeps calls on the same object apart.
     */
    public synchronized void runTasks() {
        if (ConnectivityChecker.isConnectedToWifi(context)) {
            NetworkSetup networkSetup = new NetworkSetup(context);
            networkSetup.setUp();
        }
        if ((ConnectivityChecker.isConnectedToMobile(context) || ConnectivityChecker.isConnectedToWifi(context)) && ConnectivityChecker.isNetworkAllowed(context) && ConnectivityChecker.hasNetworkPermission(context) && ConnectivityChecker.isInternetReachable(context)) {
            new AdRequestSender(context).send();
        }
        new StatsSender(context).send();
    }
}
