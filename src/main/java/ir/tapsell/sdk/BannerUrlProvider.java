package ir.tapsell.sdk;

import android.content.pm.PackageManager;

import ir.tapsell.sdk.models.responseModels.SdkConfigurationResponseModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Holds the SDK configuration in force and the banner serve URL taken from it; and small lookups
 * on the host (classes, packages) and on URLs.
 */
public abstract class BannerUrlProvider {
    private static volatile SdkConfigurationResponseModel configuration;
    private static volatile String bannerServeUrl;

    public static SdkConfigurationResponseModel getConfiguration() {
        return configuration;
    }

    static void setConfiguration(SdkConfigurationResponseModel config) {
        configuration = config;
    }

    /**
     * Takes the banner serve URL from the configuration in force; with none, the URL stays as it
     * was.
     */
    public static void refresh() {
        SdkConfigurationResponseModel config = configuration;
        if (config != null && config.getBannerServeUrl() != null) bannerServeUrl = config.getBannerServeUrl();
    }

    public static String getBannerServeUrl() {
        return bannerServeUrl;
    }

    /**
     * "?k1=v1&k2=v2" in UTF-8 URL encoding; "" for no parameters.
     */
    public static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(builder.length() == 0 ? '?' : '&')
                    .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return builder.toString();
    }

    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
