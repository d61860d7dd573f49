/*
 * Holds one ad request's zone, ad type, cache type, platform, extra parameters and listener. Only
 * AdRequestBuilder sets these fields, and any field the builder never sets stays null.
 */
package ir.tapsell.sdk;

import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.CacheTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;

import java.util.HashMap;

/**
 * One request for an ad of a zone, and the listener that waits for it.
 */
public class AdRequest {
    /**
     * The zone whose cache serves the request; AdRepository2 keys its per-zone repositories by
     * this value.
     */
    private String zoneId;
    private AdTypeEnum adType;
    private CacheTypeEnum cacheType;
    private SdkPlatformEnum platform;
    private HashMap<String, String> extras;
    /**
     * The zone caches (AdRepository3) give this listener the ad's id or an error on the main
     * thread, and they skip a null listener.
     */
    private TapsellAdRequestListener listener;

    public String getZoneId() {
        return zoneId;
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public CacheTypeEnum getCacheType() {
        return cacheType;
    }

    public SdkPlatformEnum getPlatform() {
        return platform;
    }

    /**
     * Returns the caller's own map as stored by setExtraParams, so later changes to that map show
     * up in the request.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public TapsellAdRequestListener getListener() {
        return listener;
    }

    /**
     * Each setter writes into the same AdRequest and returns the builder, so calls can be chained.
     */
    public static class AdRequestBuilder {
        private final AdRequest request = new AdRequest();

        public AdRequestBuilder setZoneId(String zoneId) {
            request.zoneId = zoneId;
            return this;
        }

        public AdRequestBuilder setAdType(AdTypeEnum adType) {
            request.adType = adType;
            return this;
        }

        public AdRequestBuilder setCacheType(CacheTypeEnum cacheType) {
            request.cacheType = cacheType;
            return this;
        }

        public AdRequestBuilder setSdkPlatform(SdkPlatformEnum platform) {
            request.platform = platform;
            return this;
        }

        public AdRequestBuilder setExtraParams(HashMap<String, String> extras) {
            request.extras = extras;
            return this;
        }

        public AdRequestBuilder setListener(TapsellAdRequestListener listener) {
            request.listener = listener;
            return this;
        }

        public AdRequest build() {
            // Returns the same instance every time, so setters called after build still change a
            // request that was already handed out.
            return request;
        }
    }
}
