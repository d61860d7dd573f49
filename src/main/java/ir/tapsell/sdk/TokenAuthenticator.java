package ir.tapsell.sdk;

import android.content.Context;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers the ad server's demand for authentication with the app's key, once per request.
 */
public class TokenAuthenticator implements Authenticator {
    private final Context context;

    public TokenAuthenticator(Context context) {
        this.context = context;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        String key = DeviceInfo.getAppKey();
        if (key == null || response.request().header("Authorization") != null) return null;
        return response.request().newBuilder().header("Authorization", key).build();
    }
}
