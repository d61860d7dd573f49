package ir.tapsell.sdk;

/**
 * Hears how an ad request ends, on the main thread: the id of the ad to show, or why none came.
 */
public abstract class TapsellAdRequestListener {
    public void onAdAvailable(String adId) {
    }

    public void onError(String message) {
    }
}
