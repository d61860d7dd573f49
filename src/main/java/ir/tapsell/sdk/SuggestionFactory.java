package ir.tapsell.sdk;

import ir.tapsell.sdk.models.suggestionList.SuggestionListResponseModel;
import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;

import java.util.Collections;
import java.util.List;

/**
 * Picks the ad to use from the server's suggestions: the first one.
 */
public abstract class SuggestionFactory {
    public static BaseAdSuggestion create(SuggestionListResponseModel response) {
        List<? extends BaseAdSuggestion> suggestions = response.getSuggestions();
        return suggestions == null || suggestions.isEmpty() ? null : suggestions.get(0);
    }

    /**
     * Puts the suggestions in random order.
     */
    public static void selectRandomly(SuggestionListResponseModel response) {
        if (response.getSuggestions() != null) Collections.shuffle(response.getSuggestions());
    }
}
