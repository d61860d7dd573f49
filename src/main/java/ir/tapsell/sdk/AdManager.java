/*
 * Turns an ad server response into a single ad suggestion and reports the outcome through a
 * SuggestionCallback. The two request methods fetch a direct or native banner list through the
 * AdRepository singleton and pass the result to dispatchSuggestion. That method checks the list,
 * registers the returned user id for consent, and can pick a direct ad at random. It then builds
 * the suggestion with SuggestionFactory and marks it filled before onSuccess. Repository failures
 * reach the caller's onFailed unchanged.
 */
package ir.tapsell.sdk;

import android.content.Context;

import ir.tapsell.sdk.models.CacheTypeEnum;
import ir.tapsell.sdk.models.suggestionList.SuggestionListDirectResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListNativeBannerResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListResponseModel;
import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;

public abstract class AdManager {

    /**
     * Public entry point; all of the work happens in handleSuggestion.
     */
    public static void dispatchSuggestion(Context context, SuggestionListResponseModel suggestionListResponseModel,
                                           boolean applyEqualChancePolicy, SuggestionCallback suggestionCallback){
            handleSuggestion(context, suggestionListResponseModel, applyEqualChancePolicy, suggestionCallback);

    }

    /**
     * Every path ends in exactly one callback: onFailed with a fixed message, or onSuccess after
     * the fill report. A null model fails before any of its fields is read.
     */
    private static void handleSuggestion(Context context, SuggestionListResponseModel suggestionListResponseModel,
                                         boolean applyEqualChancePolicy, SuggestionCallback suggestionCallback) {
        if (suggestionListResponseModel == null){
            suggestionCallback.onFailed("No AD");
            return;
        }else if (suggestionListResponseModel.getTapsellUserId() != null){
            ConsentManager.getInstance().register(suggestionListResponseModel.getTapsellUserId().toString(), context);
        }

        // The cache type is checked only when the flag is set. requestDirectAd passes true and
        // requestNativeBannerAd passes false, so only direct responses with a missing or UNKNOWN
        // server cache type are rejected here.
        if (applyEqualChancePolicy && (suggestionListResponseModel.getServerSuggestedCacheType() == null ||
                suggestionListResponseModel.getServerSuggestedCacheType() == CacheTypeEnum.UNKNOWN)) {
            suggestionCallback.onFailed("This ad is not supported");
            return;
        }
        // The Boolean is null-checked first, so an absent field means no random pick rather than
        // an unboxing NullPointerException. selectRandomly runs on the same model before create
        // reads it.
        if (suggestionListResponseModel.getSelectDirectAdRandomly() != null && suggestionListResponseModel.getSelectDirectAdRandomly())
            SuggestionFactory.selectRandomly(suggestionListResponseModel);
        BaseAdSuggestion suggestion = SuggestionFactory.create(suggestionListResponseModel);

        if(suggestion == null)
            suggestionCallback.onFailed("Ad UnAvailable");
        else {
            // The fill is reported before the caller receives the suggestion, so it happens even
            // if the callback itself throws.
            suggestion.reportAdIsFilled(context);
            //noinspection unchecked
            suggestionCallback.onSuccess(suggestion);
        }
    }

    public static void requestDirectAd(final Context context, AdRequest adRequest,
                                final SuggestionCallback suggestionCallback) {
        Logger2.logInfo(false, "AdManager", "request direct ad ...");
        AdRepository.getInstance().requestDirectAd(adRequest, context, new AdRequestCallback<SuggestionListDirectResponseModel>() {
            @Override
            public void onSuccess(SuggestionListDirectResponseModel suggestionListResponseModel) {
                // Passing true makes direct ads also require a known server cache type.
                dispatchSuggestion(context, suggestionListResponseModel, true, suggestionCallback);
            }

            @Override
            public void onFailed(String message) {
                suggestionCallback.onFailed(message);
            }
        });
    }

    public static void requestNativeBannerAd(final Context context, AdRequest adRequest,
                               final SuggestionCallback suggestionCallback) {
        Logger2.logInfo(false, "AdManager", "request native banner ad ...");
        AdRepository.getInstance().requestNativeBannerAd(adRequest, context,
                new AdRequestCallback<SuggestionListNativeBannerResponseModel>() {
                    @Override
                    public void onSuccess(SuggestionListNativeBannerResponseModel suggestionListResponseModel) {
                        dispatchSuggestion(context, suggestionListResponseModel, false, suggestionCallback);
                    }

                    @Override
                    public void onFailed(String message) {
                        suggestionCallback.onFailed(message);
                    }
                });
    }
}
