// Stands in for the AdMob SDK (com.google.android.gms:play-services-ads): Maven Central serves none of its
// versions whose API the AdMob adapter is written against (8.4.0 and 19.0.1 are older, 25.5.0 comes without
// its API module), and its ads load through Google Play services, which Robolectric lacks.
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adSourceName;
    private final long latencyMillis;
    private final AdError adError;

    AdapterResponseInfo(String adSourceName, long latencyMillis, AdError adError) {
        this.adSourceName = adSourceName;
        this.latencyMillis = latencyMillis;
        this.adError = adError;
    }

    public String getAdSourceName() { return adSourceName; }

    public long getLatencyMillis() { return latencyMillis; }

    public AdError getAdError() { return adError; }
}
