/*
 * Keeps a cache of direct ads for one zone. requestAd asks AdManager for a suggestion, and the
 * callback routes the reply back here. On success the suggestion is wrapped in a TapsellAd,
 * stamped with its cache time and zone, and added to the cache; on failure the reply goes to the
 * base class's onAdRequestFailed.
 */
package ir.tapsell.sdk;

import android.content.Context;

import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.suggestions.DirectAdSuggestion;

import java.util.Calendar;

public class DirectAdRepository extends AdRepository3<TapsellAd, DirectAdSuggestion> {

    private String logTag = "DirectRepositoryManager";

    public DirectAdRepository(Context context, String zoneId, CacheSize cacheSize){
        super(context,zoneId,cacheSize,1);
    }

    public void onAdSuggestionReceived(DirectAdSuggestion ad) {
        Logger2.logDebug(false, logTag, "successful ad request");
        // The steps run in this order: the permit is released, the ad is cached, onAdCached is
        // notified, then queued requests are processed. That way queued requests run only after
        // the new ad is already in the cache.
        requestSemaphore.release();
        TapsellAd newAd = new TapsellAd();
        newAd.setAdSuggestion(ad);
        newAd.setCacheTime(Calendar.getInstance().getTimeInMillis());
        newAd.setZoneId(zoneId);
        addAdToCache(newAd);
        onAdCached();
        processPendingRequests();
    }

    @Override
    public void requestAd(AdRequest requestParam){
        Logger2.logDebug(false, logTag, "request ad ...");
        // A null request falls back to a DIRECT_AD request on the TAPSELL platform for this
        // repository's own zone.
        if (requestParam == null) {
            Logger2.logDebug(logTag,"requestParam is null: Creating requestParam with global zoneId:" + zoneId);
            requestParam = new AdRequest.AdRequestBuilder()
                    .setZoneId(zoneId)
                    .setAdType(AdTypeEnum.DIRECT_AD)
                    .setSdkPlatform(SdkPlatformEnum.TAPSELL)
                    .build();

        }
        Logger2.logDebug(false, logTag, "request ad: zoneId" + requestParam.getZoneId());
        // Both callback paths end in methods of this repository, so the result is handled here or
        // in the base class and is never returned to the caller of requestAd.
        AdManager.requestDirectAd(context, requestParam, new SuggestionCallback<DirectAdSuggestion>() {
            @Override
            public void onSuccess(DirectAdSuggestion directAdSuggestion) {
                onAdSuggestionReceived(directAdSuggestion);
            }

            @Override
            public void onFailed(String message) {
                onAdRequestFailed(message);
            }
        });
    }
}
