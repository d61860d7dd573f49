/*
 * Ad-request answer whose suggestions are native banners. The override narrows the list type, so
 * callers need no casts.
 */
package ir.tapsell.sdk.models.suggestionList;

import ir.tapsell.sdk.models.suggestions.NativeBannerAdSuggestion;

import java.util.List;

public class SuggestionListNativeBannerResponseModel extends SuggestionListResponseModel {
    private List<NativeBannerAdSuggestion> suggestions;

    @Override
    public List<NativeBannerAdSuggestion> getSuggestions() {
        return suggestions;
    }
}
