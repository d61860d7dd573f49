/*
 * Hosts a WebView sized to the banner type and turns its page events into
 * TapsellBannerViewEventListener calls. loadAd builds the request URL and checks connectivity
 * before loading. The WebViewClient then reports fill, no-ad or error for the main page only, and
 * reports a link followed from the page as a click. The failed flag, reset by each loadAd, ties
 * the error callbacks to onPageFinished.
 */
package ir.tapsell.sdk.bannerads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import ir.tapsell.sdk.ConnectivityChecker;
import ir.tapsell.sdk.TapsellPlatformController;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.platform.Platform;

import java.util.HashMap;

/**
 * A web banner of a zone. The page comes from the zone's banner URL; a link followed from it is a
 * click and opens outside the app. A 204 or 404 answer means the zone has no ad.
 */
public class TapsellBannerView extends FrameLayout {
    private final WebView webView;
    private TapsellBannerViewEventListener listener;
    /**
     * Set by a main-frame error, so the onPageFinished that still follows doesn't also report a
     * fill.
     */
    private boolean failed;

    @SuppressLint("SetJavaScriptEnabled")
    public TapsellBannerView(Context context, TapsellBannerType bannerType, String zoneId) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates: 50 dp at density 2.625 is 131.25, so the view is 131 pixels tall.
        addView(webView, new LayoutParams((int) (bannerType.getWidth() * density), (int) (bannerType.getHeight() * density)));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed && listener != null) listener.onRequestFilled();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                // Errors from images, scripts and other subresources don't fail the banner.
                if (!request.isForMainFrame()) return;
                failed = true;
                int code = response.getStatusCode();
                if (listener == null) return;
                if (code == 204 || code == 404) listener.onNoAdAvailable();
                else listener.onError("HTTP " + code);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (!request.isForMainFrame()) return;
                failed = true;
                // getDescription returns a CharSequence, hence String.valueOf.
                if (listener != null) listener.onError(String.valueOf(error.getDescription()));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (listener != null) listener.onAdClicked();
                try {
                    // The new-task flag lets this start from a context that isn't an activity.
                    // Returning true stops the banner from navigating away itself.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception ignored) {
                }
                return true;
            }
        });
    }

    public void setEventListener(TapsellBannerViewEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context, String zoneId, SdkPlatformEnum sdkPlatform, Platform platform, TapsellBannerType bannerType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bannerType", bannerType.name());
        String url = TapsellPlatformController.buildRequestUrl(zoneId, sdkPlatform, platform, params);
        // A null URL is taken to mean the SDK hasn't been initialized.
        if (url == null) {
            if (listener != null) listener.onError("Tapsell must be initialized before requesting ad");
            return;
        }
        if (!ConnectivityChecker.isInternetReachable(context)) {
            if (listener != null) listener.onNoNetwork();
            return;
        }
        failed = false;
        webView.loadUrl(url);
    }

    public void destroy() {
        // The WebView is detached before it is destroyed, and the hide event comes last.
        removeView(webView);
        webView.destroy();
        if (listener != null) listener.onHideBannerView();
    }
}
