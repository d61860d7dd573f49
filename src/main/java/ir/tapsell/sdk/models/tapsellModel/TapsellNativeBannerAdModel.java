/*
 * Wraps one native banner suggestion. The field is null until set, and the setter accepts null.
 */
package ir.tapsell.sdk.models.tapsellModel;

import ir.tapsell.sdk.models.suggestions.NativeBannerAdSuggestion;

public class TapsellNativeBannerAdModel {
    private NativeBannerAdSuggestion adSuggestion;

    public NativeBannerAdSuggestion getAdSuggestion() {
        return adSuggestion;
    }

    public void setAdSuggestion(NativeBannerAdSuggestion adSuggestion) {
        this.adSuggestion = adSuggestion;
    }
}
