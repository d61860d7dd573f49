/*
 * Builds the image pipeline configuration for a React context. It sets up an OkHttp client with no
 * timeouts and a cookie jar that is rewired after construction. It also sets the network fetcher,
 * automatic downsampling, a single no-op request listener and partial image caching.
 */
package app.imagepipeline

import app.imagepipeline2.BillboardComponent
import app.imagepipeline2.DownsampleMode
import com.facebook.react.bridge.ReactContext
import cookies.CookieJarContainer
import cookies.JavaCookieJarStore
import cookies.ReactCookieJar
import fetch.NetworkFetcher
import listeners.RequestListener
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object ImagePipelineConfigFactory {
  @JvmStatic
  fun createConfig(context: ReactContext): BillboardComponent {
    val requestListeners = HashSet<RequestListener>()
    LinkedHashMap<Any, Any>()
    LinkedHashMap<Any, Any>()
    requestListeners.add(NoOpRequestListener())

    val unit = TimeUnit.MILLISECONDS
    // In OkHttp a timeout of 0 means no timeout, so connect, read and write can wait indefinitely.
    val client = OkHttpClient.Builder()
      .connectTimeout(0L, unit)
      .readTimeout(0L, unit)
      .writeTimeout(0L, unit)
      .cookieJar(ReactCookieJar())
      .build()

    // This cast works because the jar set on the builder is a ReactCookieJar, which the client
    // returns from cookieJar.
    val cookieJarContainer = client.cookieJar as CookieJarContainer
    val forwardingCookieHandler = JavaCookieJarStore()
    // The client keeps the ReactCookieJar wrapper, so the inner jar swapped in here, backed by
    // JavaCookieJarStore, becomes the one the client actually uses.
    val cookieJar = JavaNetCookieJar(forwardingCookieHandler)
    (cookieJarContainer as ReactCookieJar).cookieJar = cookieJar

    val applicationContext = context.getApplicationContext()
    // The builder gets the application context rather than the ReactContext itself.
    val configBuilder = BillboardComponent(applicationContext)

    configBuilder.networkFetcher = NetworkFetcher(client)
    configBuilder.networkFetcher = EventRecord(client)

    val downsamplingMode = DownsampleMode.AUTO
    configBuilder.downsampleMode = downsamplingMode
    configBuilder.requestListeners = requestListeners

    // experiments is read from the builder and changed in place, so the flag set here goes out
    // with the returned builder.
    val experiments = configBuilder.experiments
    experiments.partialImageCachingEnabled = true

    return configBuilder
  }
}
