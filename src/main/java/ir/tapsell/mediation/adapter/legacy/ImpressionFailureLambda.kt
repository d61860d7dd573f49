package ir.tapsell.mediation.adapter.legacy

import functions.Producer
import android.util.Log
import app.storage.ServiceLocator
import ir.tapsell.core.internal.TapsellException
import logging.Log2

/**
 * Reports a native ad impression failure or logs a webview element click, selected by [kind].
 */
class ImpressionFailureLambda(
    private val elementId: String,
    private val onClick: String?,
    private val kind: Int
  ) : Producer<Unit> {
  /**
   * Kind 0 reports an impression failure, using onClick as the failure message. Every other kind
   * only logs a webview click.
   */
  override fun invoke() {
    when (kind) {
      0 -> {
        val component = ServiceLocator.get(LegacyAdapter::class.java)
        if (component == null) {
          Log.e("Tapsell", "Unable to notify native ad impression failure.",
              TapsellException("Unable to obtain the Tapsell Legacy adapter component. This probably means that the Tapsell initialization has failed."))
        }
        if (component != null) {
          val adStateStore = (component as LegacyComponent).adStateStore
          // A null onClick becomes an empty message, because onAdShowFailed is given a
          // non-null String.
          val message = onClick ?: ""
          adStateStore.states[elementId]?.onAdShowFailed(message)
        }
      }
      else -> Log2.instance.info("Billboard",
          "Webview ad element was clicked.",
          "ElementId" to elementId,
          "OnClick" to onClick)
    }
  }
}
