/*
 * Receives either a parsed suggestion list of type T or a failure message.
 */
package ir.tapsell.sdk;

import ir.tapsell.sdk.models.suggestionList.SuggestionListResponseModel;

public interface AdRequestCallback<T extends SuggestionListResponseModel> {
    void onSuccess(T t);

    void onFailed(String str);
}
