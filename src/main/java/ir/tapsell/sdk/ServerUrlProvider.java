package ir.tapsell.sdk;

/**
 * The ad server's base URL, with the trailing slash that Retrofit needs. It is read whenever the API
 * client is built, and a change builds the client anew.
 */
public abstract class ServerUrlProvider {
    private static volatile String baseUrl = "https://api.adserver.example/";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }
}
