/*
 * Turns a base URL and an API interface into a Retrofit service on the shared client, parsing
 * bodies with the given Moshi.
 */
package app.config

import ir.tapsell.core.moshi.MoshiFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the SDK's Retrofit APIs on its one HTTP client.
 */
class ConfigStore(val client: OkHttpClient) {
    /**
     * Each call builds a fresh Retrofit; only client is reused.
     */
    fun <T> create(baseUrl: String, api: Class<T>, moshiFactory: MoshiFactory): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshiFactory.moshi))
            .build()
            .create(api)
}
