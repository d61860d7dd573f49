/*
 * A RequestListener whose callbacks all do nothing. ImagePipelineConfigFactory registers it as the
 * only request listener. The one method that returns a value, sendCMAErrorUpdate, always returns
 * false.
 */
package app.imagepipeline

import listeners.RequestListener
import requests.ImageRequest

class NoOpRequestListener : RequestListener {

  override fun onRequestStart(request: ImageRequest, callerContext: Any, requestId: String, isPrefetch: Boolean) {
    // no-op
  }

  override fun onRequestSuccess(request: ImageRequest, requestId: String, isPrefetch: Boolean) {
    // no-op
  }

  override fun onRequestFailure(request: ImageRequest, requestId: String, throwable: Throwable, isPrefetch: Boolean) {
    // no-op
  }

  override fun onRequestCancellation(requestId: String) {
    // no-op
  }

  override fun obtainLiveBillboardSendUrl(requestId: String, producerName: String) {
    // no-op
  }

  override fun submitDebugLogContent(requestId: String, producerName: String, extra: Map<*, *>?) {
    // no-op
  }

  override fun reportFoldingFailure(requestId: String, producerName: String, error: Throwable, extra: Map<*, *>?) {
    // no-op
  }

  override fun storeNewFoldingValue(requestId: String, producerName: String) {
    // no-op
  }

  /**
   * A constant false answers the query without doing any work, which matches every other callback
   * in this class.
   */
  override fun sendCMAErrorUpdate(requestId: String): Boolean {
    return false
  }

  override fun loadAndCreateJavaComponent(requestId: String, producerName: String, isReinstall: Boolean) {
    // no-op
  }

  override fun setPairName(requestId: String) {
    // no-op
  }
}
