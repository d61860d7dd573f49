package ir.tapsell.sdk.models.responseModels;

/**
 * The SDK configuration that the ad server sends for an app.
 */
public class SdkConfigurationResponseModel {
    private boolean iabEnabled;
    private Boolean disableLocation;
    private String sentryURL;
    private String bannerServeUrl;

    public boolean isIabEnabled() {
        return iabEnabled;
    }

    public Boolean getDisableLocation() {
        return disableLocation;
    }

    public String getSentryURL() {
        return sentryURL;
    }

    public String getBannerServeUrl() {
        return bannerServeUrl;
    }
}
