package ir.tapsell.sdk;

/**
 * Where a zone's web banner is served: the banner serve URL from the SDK configuration when there
 * is one, else the ad server's.
 */
public abstract class AdUrlBuilder {
    public static String getBaseUrl(String zoneId) {
        String serveUrl = BannerUrlProvider.getBannerServeUrl();
        if (serveUrl == null) serveUrl = ServerUrlProvider.getBaseUrl() + "api/v1/banner/";
        return serveUrl + zoneId;
    }
}
