/*
 * Declares an ad manager contract built on IInterface, so an implementation can be handed across a
 * binder boundary. Callers set request parameters, ad and native ad options, and a set of
 * listeners and callbacks, then start a load with loadAd.
 */
package ads.client;

import android.os.IInterface;

import com.google.android.gms.internal.ads.D8_2;
import com.google.android.gms.internal.ads.F8_2;
import com.google.android.gms.internal.ads.G9_2;
import com.google.android.gms.internal.ads.H8_2;
import com.google.android.gms.internal.ads.J8_2;
import com.google.android.gms.internal.ads.K9_2;
import com.google.android.gms.internal.ads.L8;
import com.google.android.gms.internal.ads.N8_2;
import com.google.android.gms.internal.ads.j8_2;

public interface AdManagerInterface extends IInterface {
    void setAdRequestParams(ads.model.AdRequestParams adRequestParams);

    /**
     * The request and loader options are passed per call, unlike the values given to the setters.
     */
    void loadAd(L8 request, AdLoaderOptions options);

    /**
     * The only method here that returns a value; every other method is void.
     */
    MediationAdapterInfo getMediationAdapterInfo();

    void createAdLoader(String adUnitId, J8_2 loaderListener, H8_2 adListener);

    void setAdStateListener(ads.model.AdStateListener listener);

    void setAdOptions(j8_2 adOptions);

    void setAdShowCallback(AdShowCallback callback);

    void setOnPaidEventListener(G9_2 onPaidEventListener);

    void setRewardListener(K9_2 rewardListener);

    void setRemoteListener(D8_2 listener);

    void setCustomClickListener(F8_2 listener);

    void setNativeAdOptions(N8_2 nativeAdOptions);

    void setContentCallback(ContentCallback contentCallback);
}
