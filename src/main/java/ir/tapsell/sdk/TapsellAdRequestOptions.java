/*
 * Options for an ad request, each with a default, so a new instance can be used as it is. Cache
 * type has no setter and stays CACHED, while both platform fields can be changed.
 */
package ir.tapsell.sdk;

import ir.tapsell.sdk.models.CacheTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.platform.Platform;

public class TapsellAdRequestOptions {
    /**
     * There is no setter, so every request built from these options asks for the cached type.
     */
    private CacheTypeEnum cacheType = CacheTypeEnum.CACHED;
    private SdkPlatformEnum sdkPlatform = SdkPlatformEnum.TAPSELL;
    private Platform devPlatform = Platform.Android;

    public CacheTypeEnum getCacheType() {
        return cacheType;
    }

    public SdkPlatformEnum getSdkPlatform() {
        return sdkPlatform;
    }

    public void setSdkPlatform(SdkPlatformEnum sdkPlatform) {
        this.sdkPlatform = sdkPlatform;
    }

    public Platform getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(Platform devPlatform) {
        this.devPlatform = devPlatform;
    }
}
