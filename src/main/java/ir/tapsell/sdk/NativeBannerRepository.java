/*
 * Fills a cache of native banner ads for one zone. It requests suggestions through AdManager and
 * wraps each one in a TapsellNativeBannerAdModel. requestAd marks the request state as started and
 * calls onRequestCompleted with the request it sent on either outcome. A success is first cached
 * and announced; a failure is first passed to onRequestFailed. The pending count, lock, state and
 * cache come from AdRepository3.
 */
package ir.tapsell.sdk;

import android.content.Context;

import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.suggestions.NativeBannerAdSuggestion;
import ir.tapsell.sdk.models.tapsellModel.TapsellNativeBannerAdModel;

public class NativeBannerRepository extends AdRepository3<TapsellNativeBannerAdModel, NativeBannerAdSuggestion> implements LoadListener {

    public NativeBannerRepository(Context context, String zoneId, CacheSize cacheSize, int count) {
        super(context,zoneId, cacheSize, count);
    }

    /**
     * Prefers the landscape URL, falls back to portrait, and returns null when both are missing.
     * The landscape log line is written before the null check, so a fallback logs both lines.
     */
    private String getImageUrlLandscapeFirst(TapsellNativeBannerAdModel tapsellNativeBannerAdModel) {
        String landscapeStaticImageUrl = tapsellNativeBannerAdModel.getAdSuggestion().getCreative().getLandscapeStaticImageUrl();
        Logger2.log(true, "RepositoryManager", "use landscape image");
        if (landscapeStaticImageUrl == null) {
            landscapeStaticImageUrl = tapsellNativeBannerAdModel.getAdSuggestion().getCreative().getPortraitStaticImageUrl();
            Logger2.log(true, "RepositoryManager", "use portrait image");
        }
        return landscapeStaticImageUrl;
    }

    /**
     * true picks portrait first and false picks landscape first.
     */
    private String getImageUrl(TapsellNativeBannerAdModel tapsellNativeBannerAdModel, boolean handleOrientation) {
        if (handleOrientation)
            return getImageUrlPortraitFirst(tapsellNativeBannerAdModel);
        else
            return getImageUrlLandscapeFirst(tapsellNativeBannerAdModel);
    }

    /**
     * Refreshes the cache before notifying listeners. It is also called directly at the end of
     * onAdRequestSuccess.
     */
    @Override
    public void onLoaded() {
        updateCache();
        notifyListeners();
    }

    public void onAdRequestSuccess(NativeBannerAdSuggestion nativeBannerAdSuggestion) {
        Logger2.logInfo(false, "successful ad request");
        // requestLock is released only when pendingRequests is at most 1, and this happens before
        // the ad is cached or listeners are told.
        if (pendingRequests <= 1) requestLock.release();
        TapsellNativeBannerAdModel tapsellNativeBannerAdModel = new TapsellNativeBannerAdModel();
        tapsellNativeBannerAdModel.setAdSuggestion(nativeBannerAdSuggestion);
        getImageUrlLandscapeFirst(tapsellNativeBannerAdModel);
        addAdToCache(tapsellNativeBannerAdModel);
        onLoaded();

    }

    private String getImageUrlPortraitFirst(TapsellNativeBannerAdModel tapsellNativeBannerAdModel) {
        String portraitStaticImageUrl = tapsellNativeBannerAdModel.getAdSuggestion().getCreative().getPortraitStaticImageUrl();
        Logger2.log(true, "RepositoryManager", "use portrait image");
        if (portraitStaticImageUrl == null) {
            portraitStaticImageUrl = tapsellNativeBannerAdModel.getAdSuggestion().getCreative().getLandscapeStaticImageUrl();
            Logger2.log(true, "RepositoryManager", "use landscape image");
        }
        return portraitStaticImageUrl;
    }

    @Override
    public void requestAd(AdRequest adRequest) {
        Logger2.logInfo(false, "RepositoryManager", "request ad ...");
        // A missing request is replaced with a NATIVE_BANNER, TAPSELL request for this
        // repository's zone.
        if (adRequest == null)
            adRequest = new AdRequest.AdRequestBuilder()
               .setZoneId(this.zoneId).setAdType(AdTypeEnum.NATIVE_BANNER).setSdkPlatform(SdkPlatformEnum.TAPSELL).build();
        // Copied into a final local because adRequest may be reassigned above, and the anonymous
        // callback can only capture effectively final variables.
        final AdRequest savedRequest = adRequest;
         // Moves the state from 0 to 1 only while it is still 0; any other value is left as is.
         if (requestState.get() == 0) requestState.set(1);
        AdManager.requestNativeBannerAd(context, adRequest, new SuggestionCallback<NativeBannerAdSuggestion>() {
            @Override
            public void onSuccess(NativeBannerAdSuggestion nativeBannerAdSuggestion) {
                NativeBannerRepository bannerRepository = NativeBannerRepository.this;
                bannerRepository.onAdRequestSuccess(nativeBannerAdSuggestion);
                bannerRepository.onRequestCompleted(savedRequest) ;
            }

            @Override
            public void onFailed(String message) {
                NativeBannerRepository.this.onRequestFailed(message) ;
                NativeBannerRepository.this.onRequestCompleted(savedRequest) ;
            }
        });
    }
}
