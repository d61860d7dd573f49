/*
 * Ad-request answer whose suggestions are direct ads. The override narrows the list type, so
 * callers need no casts.
 */
package ir.tapsell.sdk.models.suggestionList;

import ir.tapsell.sdk.models.suggestions.DirectAdSuggestion;

import java.util.List;

public class SuggestionListDirectResponseModel extends SuggestionListResponseModel {
    private List<DirectAdSuggestion> suggestions;

    @Override
    public List<DirectAdSuggestion> getSuggestions() {
        return suggestions;
    }
}
