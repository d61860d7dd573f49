/*
 * Background task that reports, for each URI in the array, where the image pipeline already holds
 * it. It resolves the promise with a map from URI to "memory" or "disk". The memory cache is
 * checked first, using a key built from the parsed URI. Null, empty and uncached URIs are left out
 * of the map.
 */
package telsalia

import android.net.Uri
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.GuardedAsyncTask
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMapBuilder
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.image.ImageLoaderModule
import imagerequest.ImageSize
import io.sentry.android.replay.capture.f_2

class TelsaLiaTask(
  val resolvePromise: Promise,
  val imageLoader: ImageLoaderModule,
  val uris: ReadableArray,
  context: ReactApplicationContext?,
) :
  GuardedAsyncTask<Void?, Void?>(context!!) {
  public override fun doInBackgroundGuarded(vararg params: Void?) {
    val output: WritableMap = Arguments.createMap()
    val result = ReadableMapBuilder(output)

    val imagePipeline = imageLoader.imagePipeline
    var i = 0
    val size = uris.size()
    while (i < size) {
      val uri = uris.getString(i)
      if (uri == null || uri.isEmpty()) {
        i += 1
        continue
      }

      val parsedUri = Uri.parse(uri)
      val inMemoryCache = if (parsedUri != null) {
        imagePipeline.bitmapMemoryCache.contains(f_2(parsedUri, 12))
      } else {
        false
      }

      // The disk checks run only on a memory miss, trying small, default and dynamic sizes in
      // order and stopping at the first hit.
      if (inMemoryCache) {
        result.put(uri, "memory")
      } else if (imagePipeline.isInDiskCache(parsedUri, ImageSize.SMALL) ||
        imagePipeline.isInDiskCache(parsedUri, ImageSize.DEFAULT) ||
        imagePipeline.isInDiskCache(parsedUri, ImageSize.DYNAMIC)
      ) {
        result.put(uri, "disk")
      }
      i += 1
    }
    // The promise is resolved once after the loop, so an empty array resolves with an empty map.
    resolvePromise.resolve(output)
  }
}
