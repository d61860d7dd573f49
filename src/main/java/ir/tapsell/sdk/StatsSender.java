package ir.tapsell.sdk;

import android.content.Context;

/**
 * Sends the collected user data to the ad server.
 */
public class StatsSender {
    private final Context context;

    public StatsSender(Context context) {
        this.context = context;
    }

    public void send() {
        ErrorReporter.sendStats(context, DataProvider.getInstance().getUserExtraInfo());
    }
}
