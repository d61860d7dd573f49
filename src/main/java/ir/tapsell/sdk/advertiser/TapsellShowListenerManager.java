/*
 * Keeps one show listener per ad id and forwards the ad activity's open, click and close events to
 * it, posted to the main thread. Only the synchronized subscribe and listenerOf touch the map. A
 * close removes the entry, so later events for that ad reach no one.
 */
package ir.tapsell.sdk.advertiser;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TaskScheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * The show listeners of ads being shown, by suggestion id. Events reach them on the main thread;
 * closing an ad ends its subscription.
 */
public class TapsellShowListenerManager {
    private static final TapsellShowListenerManager instance = new TapsellShowListenerManager();
    private final Map<String, TapsellAdShowListener> listeners = new HashMap<>();

    public static TapsellShowListenerManager getInstance() {
        return instance;
    }

    public synchronized void subscribeAdShowCallbacks(String suggestionId, TapsellAdShowListener listener) {
        // A null listener is ignored and leaves any earlier one in place. A second listener for
        // the same id replaces the first.
        if (listener != null) listeners.put(suggestionId, listener);
    }

    private synchronized TapsellAdShowListener listenerOf(TapsellAd ad, boolean remove) {
        String id = ad.getId();
        return remove ? listeners.remove(id) : listeners.get(id);
    }

    public void notifyAdOpened(TapsellAd ad) {
        final TapsellAdShowListener listener = listenerOf(ad, false);
        if (listener != null) TaskScheduler.postToMainThread(listener::onOpened);
    }

    public void notifyAdClicked(TapsellAd ad) {
        final TapsellAdShowListener listener = listenerOf(ad, false);
        if (listener != null) TaskScheduler.postToMainThread(listener::onAdClicked);
    }

    /**
     * A rewarded ad reports its reward before it reports the close.
     */
    public void notifyAdClosed(TapsellAd ad, boolean rewarded, final boolean completed) {
        // Removing the entry here makes a repeated close do nothing.
        final TapsellAdShowListener listener = listenerOf(ad, true);
        if (listener == null) return;
        TaskScheduler.postToMainThread(() -> {
            if (rewarded) listener.onRewarded(completed);
            listener.onClosed();
        });
    }
}
