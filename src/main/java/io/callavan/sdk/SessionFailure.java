/*
 * Mutable record of a failed session response: message, time, adid, retry flag and JSON body.
 * toString formats them with Locale.US, so the output does not vary with the device locale.
 */
package io.callavan.sdk;

import java.text.DecimalFormat;
import java.util.Locale;

import org.json.JSONObject;

public final class SessionFailure {
    public String message;
    public String time;
    public String adid;
    public JSONObject json;
    public boolean retry;

    @Override
    public final String toString() {
        DecimalFormat df = Constants.decimalFormat;
        return String.format(Locale.US, "Session Failure msg:%s time:%s adid:%s retry:%b json:%s",
                message, time, adid, retry, json);
    }

}
