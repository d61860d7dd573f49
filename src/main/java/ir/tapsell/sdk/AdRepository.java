/*
 * Process-wide gateway that sends direct and native banner ad requests through ErrorReporter. It
 * reduces the three outcomes (error body, parsed response, transport failure) to the two methods
 * of AdRequestCallback. The instance is held only through a WeakReference, so once no caller keeps
 * it the garbage collector may drop it and the next getInstance builds a fresh one. The class
 * keeps no other state.
 */
package ir.tapsell.sdk;

import android.content.Context;

import ir.tapsell.sdk.models.responseModels.DefaultErrorModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListDirectResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListNativeBannerResponseModel;

import java.lang.ref.WeakReference;

import retrofit2.Call;

public class AdRepository {
    private static WeakReference<AdRepository> instance = null ;

    /**
     * Double-checked lookup. The fast path reads the referent without locking. If it is null,
     * because nothing was created yet or the referent was collected, the lock is taken and the
     * reference re-read, so two threads racing here share one new instance.
     */
    public static AdRepository getInstance() {
        AdRepository adRepository = instance == null ? null : instance.get();
        if (adRepository == null) {
            synchronized (AdRepository.class) {
                AdRepository adRepository2 = instance == null ? null : instance.get();
                if (adRepository2 == null) {
                    adRepository2 = new AdRepository();
                    instance = new WeakReference<>(adRepository2);
                }
                // Returning the local variable rather than instance.get() keeps a strong
                // reference, so the new object cannot be collected before the caller gets it.
                return adRepository2;
            }
        }
        return adRepository;
    }

    private AdRepository() {
    }

    public void requestDirectAd(AdRequest adRequest, Context context,
                                 final AdRequestCallback adRequestCallback) {
        ErrorReporter.requestDirect(adRequest.getZoneId(),
                adRequest.getAdType(), adRequest.getPlatform(), adRequest.getExtras(), context,
                new ResponseCallback<SuggestionListDirectResponseModel, DefaultErrorModel>() {
                    // Server errors and transport failures both reach onFailed as a message
                    // string. Throwable.getMessage may be null for an exception created without a
                    // message.
                    @Override
                    public void onError(final Call<SuggestionListDirectResponseModel> call, final DefaultErrorModel defaultErrorModel) {

                        adRequestCallback.onFailed(defaultErrorModel.getMessage());
                    }

                    @Override
                    public void onSuccess(Call<SuggestionListDirectResponseModel> call, SuggestionListDirectResponseModel response) {
                        //noinspection unchecked
                        adRequestCallback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Call<SuggestionListDirectResponseModel> call, Throwable t) {
                        adRequestCallback.onFailed(t.getMessage());
                    }
                });
    }

    /**
     * Same adaptation as requestDirectAd, but no ad type is forwarded to ErrorReporter.
     */
    public void requestNativeBannerAd(AdRequest adRequest, Context context, final AdRequestCallback adRequestCallback) {
        ErrorReporter.requestNativeBanner(adRequest.getZoneId(),
                adRequest.getPlatform(), adRequest.getExtras(), context,
                new ResponseCallback<SuggestionListNativeBannerResponseModel, DefaultErrorModel>() {
                    @Override
                    public void onError(final Call<SuggestionListNativeBannerResponseModel> call, final DefaultErrorModel defaultErrorModel) {
                        adRequestCallback.onFailed(defaultErrorModel.getMessage());
                    }

                    @Override
                    public void onSuccess(Call<SuggestionListNativeBannerResponseModel> call, SuggestionListNativeBannerResponseModel response) {
                        //noinspection unchecked
                        adRequestCallback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(Call<SuggestionListNativeBannerResponseModel> call, Throwable t) {
                        adRequestCallback.onFailed(t.getMessage());
                    }
                });
    }
}
