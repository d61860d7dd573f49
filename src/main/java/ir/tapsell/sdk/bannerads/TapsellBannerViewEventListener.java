package ir.tapsell.sdk.bannerads;

/**
 * Hears a banner view's load and clicks, on the main thread.
 */
public interface TapsellBannerViewEventListener {
    void onNoAdAvailable();

    void onNoNetwork();

    void onError(String message);

    void onRequestFilled();

    void onHideBannerView();

    void onAdClicked();
}
