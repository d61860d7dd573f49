/*
 * Turns each server request into a Retrofit call through api() and hands it to enqueue, which runs
 * it asynchronously and routes the answer to a ResponseCallback. The ad, native banner and
 * configuration requests pass a callback; the event, wifi, stats and crash-report sends pass null
 * and only log the outcome. An ad request's body holds the platform, the caller's extras and the
 * user data that DataProvider has when the body is built.
 */
package ir.tapsell.sdk;

import android.content.Context;

import com.google.gson.Gson;

import ir.tapsell.sdk.models.AdTypeEnum;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.models.requestModels.userExtraInfo.UserExtraInfo;
import ir.tapsell.sdk.models.responseModels.DefaultErrorModel;
import ir.tapsell.sdk.models.responseModels.SdkConfigurationResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListDirectResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListNativeBannerResponseModel;
import ir.tapsell.sdk.sentry.model.SentryEventPayload;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The SDK's calls to the ad server (ads, configuration, ad events, device data) and to the crash
 * report server. Answers come back on the SDK's background thread.
 */
public abstract class ErrorReporter {

    /**
     * Paths are relative to the base URL of the service that ApiClientFactory builds.
     */
    interface Api {
        @POST("api/v1/suggestions/{adType}/{zoneId}")
        Call<SuggestionListDirectResponseModel> requestDirect(@Path("adType") String adType, @Path("zoneId") String zoneId, @Body AdRequestBody body);

        @POST("api/v1/suggestions/NATIVE_BANNER/{zoneId}")
        Call<SuggestionListNativeBannerResponseModel> requestNativeBanner(@Path("zoneId") String zoneId, @Body AdRequestBody body);

        @GET("api/v1/sdk-configuration")
        Call<SdkConfigurationResponseModel> requestSdkConfiguration(@Query("connectionType") String connectionType);

        @POST("api/v1/suggestions/{suggestionId}/{event}")
        Call<Void> reportAdEvent(@Path("suggestionId") String suggestionId, @Path("event") String event);

        @POST("api/v1/device/wifi")
        Call<Void> sendWifiList(@Body List<String> ssids);

        @POST("api/v1/device/stats")
        Call<Void> sendStats(@Body UserExtraInfo userExtraInfo);

        @POST
        Call<Void> sendSentryEvent(@Url String url, @Header("X-Sentry-Auth") String auth, @Body SentryEventPayload payload);
    }

    /**
     * What an ad request sends: the zone's request, the caller's extras and the user's data.
     */
    static class AdRequestBody {
        final String sdkPlatform;
        final Map<String, String> extras;
        final UserExtraInfo userExtraInfo;

        /**
         * The platform is stored as its enum name; a null platform stays null.
         */
        AdRequestBody(SdkPlatformEnum sdkPlatform, Map<String, String> extras) {
            this.sdkPlatform = sdkPlatform == null ? null : sdkPlatform.name();
            this.extras = extras;
            DataProvider dataProvider = DataProvider.getInstance();
            // The user data is taken when the body is made; it is null if DataProvider has no
            // instance yet.
            this.userExtraInfo = dataProvider == null ? null : dataProvider.getUserExtraInfo();
        }
    }

    /**
     * Asks ApiClientFactory for a service on each request.
     */
    private static Api api(Context context) {
        return ApiClientFactory.createService(Api.class, context);
    }

    public static void requestDirect(String zoneId, AdTypeEnum adType, SdkPlatformEnum platform, Map<String, String> extras, Context context,
                                     ResponseCallback<SuggestionListDirectResponseModel, DefaultErrorModel> callback) {
        enqueue(api(context).requestDirect(String.valueOf(adType), zoneId, new AdRequestBody(platform, extras)), callback);
    }

    public static void requestNativeBanner(String zoneId, SdkPlatformEnum platform, Map<String, String> extras, Context context,
                                           ResponseCallback<SuggestionListNativeBannerResponseModel, DefaultErrorModel> callback) {
        enqueue(api(context).requestNativeBanner(zoneId, new AdRequestBody(platform, extras)), callback);
    }

    public static void requestSdkConfiguration(String connectionType, Context context,
                                               ResponseCallback<SdkConfigurationResponseModel, DefaultErrorModel> callback) {
        enqueue(api(context).requestSdkConfiguration(connectionType), callback);
    }

    public static void reportAdEvent(Context context, UUID suggestionId, String event) {
        enqueue(api(context).reportAdEvent(String.valueOf(suggestionId), event), null);
    }

    public static void sendWifiList(Context context, List<String> ssids) {
        enqueue(api(context).sendWifiList(ssids), null);
    }

    public static void sendStats(Context context, UserExtraInfo userExtraInfo) {
        enqueue(api(context).sendStats(userExtraInfo), null);
    }

    public static void sendSentryEvent(Context context, SentryEventPayload payload, String url, String auth) {
        enqueue(api(context).sendSentryEvent(url, auth, payload), null);
    }

    /**
     * A reply that is not 2xx is a server error; its body, if any, is read as a DefaultErrorModel.
     * Without a callback the outcome is only logged.
     */
    private static <T> void enqueue(Call<T> call, final ResponseCallback<T, DefaultErrorModel> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // isSuccessful covers codes 200 to 299; a success with no body passes null to
                // onSuccess.
                if (response.isSuccessful()) {
                    if (callback != null) callback.onSuccess(call, response.body());
                    return;
                }
                DefaultErrorModel error = null;
                try {
                    // The error body can be read only once, and a body that is not valid JSON is
                    // logged, not thrown.
                    if (response.errorBody() != null)
                        error = new Gson().fromJson(response.errorBody().charStream(), DefaultErrorModel.class);
                } catch (Exception e) {
                    Logger2.logTaggedException("ErrorReporter", e.getMessage(), e);
                }
                // The callback always gets an error model, even when the body was empty or could
                // not be parsed.
                if (error == null) error = new DefaultErrorModel();
                // For example, a 500 from the configuration call logs the full request URL, then
                // ": 500 " and the error message.
                Logger2.logTaggedError("ErrorReporter", call.request().url() + ": " + response.code() + " " + error.getMessage());
                if (callback != null) callback.onError(call, error);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Retrofit calls onFailure when the server could not be reached or the request or
                // response could not be processed, so there is no status code to log.
                Logger2.logTaggedError("ErrorReporter", call.request().url() + ": " + t);
                if (callback != null) callback.onFailure(call, t);
            }
        });
    }
}
