/*
 * Holds a suggestion's id, expiry and creative, and sends each of its three events through
 * ErrorReporter.reportAdEvent at most once per object. Each report method is synchronized and sets
 * its flag before reporting. So concurrent or repeated calls send one event, and a report that
 * throws is not retried.
 */
package ir.tapsell.sdk.models.suggestions;

import android.content.Context;

import ir.tapsell.sdk.ErrorReporter;

import java.util.UUID;

/**
 * One ad chosen by the server. Its fill, show ("doing") and click are each reported to the server
 * once.
 */
public class BaseAdSuggestion {
    private UUID suggestionId;
    private Long expirationTimeInMillis;
    private Creative creative;
    /**
     * Marked transient, so Java serialization leaves these flags out and a restored copy starts
     * with none reported.
     */
    private transient boolean filledReported;
    private transient boolean doingReported;
    private transient boolean clickReported;

    public UUID getSuggestionId() {
        return suggestionId;
    }

    public Long getExpirationTimeInMillis() {
        return expirationTimeInMillis;
    }

    public Creative getCreative() {
        return creative;
    }

    public boolean isDoingReported() {
        return doingReported;
    }

    public synchronized void reportAdIsFilled(Context context) {
        if (filledReported) return;
        filledReported = true;
        ErrorReporter.reportAdEvent(context, suggestionId, "filled");
    }

    public synchronized void reportAdIsDoing(Context context) {
        if (doingReported) return;
        doingReported = true;
        ErrorReporter.reportAdEvent(context, suggestionId, "doing");
    }

    public synchronized void reportAdIsClicked(Context context) {
        if (clickReported) return;
        clickReported = true;
        ErrorReporter.reportAdEvent(context, suggestionId, "clicked");
    }
}
