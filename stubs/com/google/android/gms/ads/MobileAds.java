// Stands in for the AdMob SDK (com.google.android.gms:play-services-ads): Maven Central serves none of its
// versions whose API the AdMob adapter is written against (8.4.0 and 19.0.1 are older, 25.5.0 comes without
// its API module), and its ads load through Google Play services, which Robolectric lacks.
// Initializing starts nothing here (no Play services); the listener hears that AdMob's own adapter is ready.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = () -> Collections.singletonMap(MobileAds.class.getName(),
                new AdapterStatus() {
                    @Override
                    public State getInitializationState() { return State.READY; }

                    @Override
                    public String getDescription() { return ""; }

                    @Override
                    public int getLatency() { return 0; }
                });
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
