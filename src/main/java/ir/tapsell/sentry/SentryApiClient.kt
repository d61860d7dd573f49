/*
 * Supplies the HTTP pieces for sending Sentry reports: the Moshi instance from the shared factory,
 * and a RetrofitFactory that builds Retrofit services on the given OkHttpClient. The api field
 * must be assigned from outside before it is read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package ir.tapsell.sentry

import com.squareup.moshi.Moshi
import ir.tapsell.core.moshi.MoshiFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The Sentry component's HTTP side: [api] is built by [retrofitFactory] on the SDK's client.
 */
class SentryApiClient(jsonParser: MoshiFactory, httpClient: OkHttpClient) {
    lateinit var api: SentryReportApi

    val moshi: Moshi = jsonParser.moshi

    val retrofitFactory = RetrofitFactory(httpClient)

    class RetrofitFactory(private val httpClient: OkHttpClient) {
        // Each call builds a new Retrofit instance that shares the one OkHttpClient. Retrofit
        // rejects a baseUrl whose path does not end in a slash.
        fun <T> create(baseUrl: String, service: Class<T>, moshi: Moshi): T = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(service)
    }
}
