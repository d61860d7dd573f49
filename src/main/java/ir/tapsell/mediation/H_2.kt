package ir.tapsell.mediation

import okhttp3.OkHttpClient

/**
 * The consent manager's network part (app.collections.JsonUtils keeps one in AppContext and hands
 * it to the consent provider): the core's HTTP client. Nothing asks it anything yet.
 */
class H_2(val httpClient: OkHttpClient)
