/*
 * Gives the app one native banner ad's content so it can draw its own layout. The constructor
 * fixes the ad id as text and keeps the creative, and each other getter reads its text or image
 * URL from that creative on every call.
 */
package ir.tapsell.sdk.nativeads;

import ir.tapsell.sdk.models.suggestions.Creative;
import ir.tapsell.sdk.models.tapsellModel.TapsellNativeBannerAdModel;

/**
 * A native banner's content, for the app to lay out itself.
 */
public class TapsellNativeBanner {
    private final String adId;
    private final Creative creative;

    /**
     * Package-private, so only code in this package, such as TapsellNativeBannerManager, can
     * create a banner. The model must carry an ad suggestion, or this line throws
     * NullPointerException.
     */
    TapsellNativeBanner(TapsellNativeBannerAdModel model) {
        this.adId = String.valueOf(model.getAdSuggestion().getSuggestionId());
        this.creative = model.getAdSuggestion().getCreative();
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return creative.getTitle();
    }

    public String getDescription() {
        return creative.getDescription();
    }

    public String getIconUrl() {
        return creative.getIconUrl();
    }

    public String getCallToActionText() {
        return creative.getCallToActionText();
    }

    public String getPortraitImageUrl() {
        return creative.getPortraitStaticImageUrl();
    }

    public String getLandscapeImageUrl() {
        return creative.getLandscapeStaticImageUrl();
    }
}
