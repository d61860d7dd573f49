package ir.tapsell.sdk.models.suggestionList;

import ir.tapsell.sdk.models.CacheTypeEnum;
import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;

import java.util.List;
import java.util.UUID;

/**
 * The server's answer to an ad request: the suggested ads and how to treat them.
 */
public abstract class SuggestionListResponseModel {
    private UUID tapsellUserId;
    private CacheTypeEnum serverSuggestedCacheType;
    private Boolean selectDirectAdRandomly;

    public UUID getTapsellUserId() {
        return tapsellUserId;
    }

    public CacheTypeEnum getServerSuggestedCacheType() {
        return serverSuggestedCacheType;
    }

    public Boolean getSelectDirectAdRandomly() {
        return selectDirectAdRandomly;
    }

    public abstract List<? extends BaseAdSuggestion> getSuggestions();
}
