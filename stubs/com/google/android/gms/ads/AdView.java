// Stands in for the AdMob SDK (com.google.android.gms:play-services-ads): Maven Central serves none of its
// versions whose API the AdMob adapter is written against (8.4.0 and 19.0.1 are older, 25.5.0 comes without
// its API module), and its ads load through Google Play services, which Robolectric lacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public final class AdView extends ViewGroup {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressed;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public ResponseInfo getResponseInfo() { return responseInfo; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    public void loadAd(AdRequest request) {
        AdService.load(adUnitId, request, new AdService.Answer() {
            @Override
            public void loaded(ResponseInfo info) {
                if (destroyed) return;
                responseInfo = info;
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
                // Unlike the SDK, which judges impressions by the ad's visibility on screen, this
                // stub counts one as soon as a loaded banner is attached to a window.
                if (isAttachedToWindow()) impression();
            }

            @Override
            public void failed(LoadAdError error) {
                if (destroyed) return;
                responseInfo = error.getResponseInfo();
                if (adListener != null) adListener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    /** A loaded banner on screen makes its impression once. */
    private void impression() {
        if (loaded && !impressed && !destroyed) {
            impressed = true;
            if (adListener != null) adListener.onAdImpression();
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(AdService.paidValue());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impression();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : (int) (adSize.getWidth() * density);
        int height = adSize == null ? 0 : (int) (adSize.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Empty here, as the stub has no ad content to place; the SDK's AdView lays out its ad.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
