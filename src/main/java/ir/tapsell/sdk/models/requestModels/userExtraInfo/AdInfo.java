/*
 * Plain holder of the advertising identifiers. TapsellAdvertisingIdProvider fills it from saved
 * preferences, and UserExtraInfo carries it in requests. Every field starts null.
 */
package ir.tapsell.sdk.models.requestModels.userExtraInfo;

/**
 * The device's advertising identifiers.
 */
public class AdInfo {
    private String advertisingId;
    /**
     * A Boolean rather than a boolean, so it can stay null. The provider sets it to true whenever
     * no advertising id is known.
     */
    private Boolean limitAdTrackingEnabled;
    private String appSetId;
    private String appSetScope;
    private String huaweiOaid;

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public Boolean getLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }

    public void setLimitAdTrackingEnabled(Boolean limitAdTrackingEnabled) {
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public String getAppSetId() {
        return appSetId;
    }

    public void setAppSetId(String appSetId) {
        this.appSetId = appSetId;
    }

    public String getAppSetScope() {
        return appSetScope;
    }

    public void setAppSetScope(String appSetScope) {
        this.appSetScope = appSetScope;
    }

    public String getHuaweiOaid() {
        return huaweiOaid;
    }

    public void setHuaweiOaid(String huaweiOaid) {
        this.huaweiOaid = huaweiOaid;
    }
}
