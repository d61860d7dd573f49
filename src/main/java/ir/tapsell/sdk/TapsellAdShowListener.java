package ir.tapsell.sdk;

/**
 * Hears what happens to a shown ad, on the main thread.
 */
public abstract class TapsellAdShowListener {
    public void onOpened() {
    }

    public void onClosed() {
    }

    public void onError(String message) {
    }

    public void onAdClicked() {
    }

    /**
     * Sent once a rewarded ad closes: completed tells whether the video was seen to the end.
     */
    public void onRewarded(boolean completed) {
    }
}
