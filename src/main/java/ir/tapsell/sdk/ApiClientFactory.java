/*
 * Builds Retrofit service proxies for the ad server, all from one cached Retrofit instance held
 * through the static retrofitRef. createService asks getRetrofit for that instance. When a new one
 * is needed, getRetrofit gives it an OkHttp client that stamps a User-Agent header on each request
 * and answers authentication challenges through TokenAuthenticator. It also parses bodies with
 * Gson and runs callbacks on the TaskScheduler executor. The cached instance is reused only while
 * its base URL still equals ServerUrlProvider.getBaseUrl().
 */
package ir.tapsell.sdk;

import android.content.Context;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiClientFactory {

    /**
     * Written only inside the lock on Retrofit.class, but read without the lock on the fast path
     * of getRetrofit.
     */
    private static WeakReference<Retrofit> retrofitRef;

    /**
     * Retrofit.create gives a new proxy on each call, and the proxy keeps the Retrofit it came
     * from. A service obtained before the base URL changed keeps sending to the old URL, so
     * callers should fetch a new service after such a change.
     */
    public static <S> S createService(Class<S> serviceClass, Context context) {
        return getRetrofit(context).create(serviceClass);
    }

    /**
     * Double-checked creation: the reference is re-read inside the lock so that racing threads do
     * not both build a client. Because only a WeakReference keeps the instance, it can be
     * collected once callers drop their services, and the next call then builds a new client.
     * A client built for another base URL than the current setting is built anew too.
     */
    private static Retrofit getRetrofit(Context context) {
        Retrofit retrofit = retrofitRef == null ? null : retrofitRef.get();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(ServerUrlProvider.getBaseUrl())) {
            synchronized (Retrofit.class) {
                retrofit = retrofitRef == null ? null : retrofitRef.get();
                if (retrofit == null || !retrofit.baseUrl().toString().equals(ServerUrlProvider.getBaseUrl())) {
                    // Each rebuild also gets a new OkHttpClient, so connection pools and settings
                    // are never shared with an earlier instance.
                    OkHttpClient okHttpClient = createOkHttpClient(context);
                    retrofit = new Retrofit.Builder()
                            .client(okHttpClient)
                            .baseUrl(ServerUrlProvider.getBaseUrl())
                            .callbackExecutor(TaskScheduler.getExecutor())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    retrofitRef = new WeakReference<>(retrofit);
                }
            }
        }
        return retrofit;
    }

    /**
     * The interceptor runs on every call. OkHttp consults the authenticator only when a response
     * demands authentication, such as an HTTP 401.
     */
    private static OkHttpClient createOkHttpClient(Context context) {
        return new OkHttpClient.Builder()
                .addInterceptor(new UserAgentInterceptor())
                .authenticator(new TokenAuthenticator(context))
                .build();
    }

    private static SSLSocketFactory createSslSocketFactory(TrustManager[] trustManagers) {
        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
        } catch (Exception e) {
            Logger2.logError("Failure in initializing SSL Context for OKHttp");
            return null;
        }
        return sslContext.getSocketFactory();
    }

    private static TrustManager[] getTrustManagers() {
        TrustManagerFactory trustManagerFactory = null;
        try {
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
        } catch (Exception e) {
            Logger2.logError("Failure in getting trust manager for OKHttp");
            return new TrustManager[0];
        }
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            return new TrustManager[0];
        }
        return trustManagers;
    }

    public static class UserAgentInterceptor implements Interceptor {
        /**
         * Only code in ApiClientFactory can create this interceptor.
         */
        private UserAgentInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // header() replaces any User-Agent already set rather than adding a second one. The
            // value is DataProvider's cached id at the moment each request is sent.
            Request newRequest = chain.request();
            Request.Builder builder = newRequest.newBuilder()
                    .header("User-Agent", DataProvider.getInstance().getCachedId())
                    .method(newRequest.method(), newRequest.body());

            return chain.proceed(builder.build());
        }
    }
}
