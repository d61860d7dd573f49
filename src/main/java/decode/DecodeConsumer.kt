/*
 * Data source that subscribes itself to a producer during construction and takes results through
 * onNewResultImpl. Init copies the context's extras, notifies the listener, then starts the
 * producer with a consumer wrapping this object. For resultKind 0 the results are CachedBitmap
 * references: getResult hands out clones and closeResult closes them. Other kinds pass through
 * untouched.
 */
package decode

import com.facebook.imagepipeline.producers.O_2
import com.facebook.imagepipeline.producers.T_2
import com.facebook.imagepipeline.producers.U_2
import com.facebook.imagepipeline.producers.Y_2
import com.facebook.imagepipeline.producers.BaseConsumer
import com.facebook.imagepipeline.producers.d_2
import com.facebook.imagepipeline.producers.z_2
import datasource.BaseDataSource
import references.CachedBitmap
import tracing.Tracing

class DecodeConsumer(
  producer: T_2,
  val producerContext: Y_2,
  val producerListener: z_2,
  val resultKind: Int
) : BaseDataSource() {

  init {
    Tracing.isEnabled()
    extras = this.producerContext.f
    Tracing.isEnabled()
    this.producerListener.j(this.producerContext)
    Tracing.isEnabled()
    producer.a(O_2(this, 1), this.producerContext)
  }

  fun onNewResultImpl(newResult: Any?, status: Int, producerContext: U_2) {
    val isLast = BaseConsumer.isLast(status)

    val result = producerContext as d_2
    // The listener hears of completion only when a final result was accepted by setResult.
    // Intermediate or rejected results give no notification.
    if (setResult(newResult, isLast, result.f) && isLast) {
      producerListener.d(this.producerContext)
    }
  }

  override fun close(): Boolean {
    if (!super.close()) {
      return false
    }
    // Only closing before the final result reaches the listener and the context. An already
    // finished source closes quietly.
    if (!isFinished()) {
      producerListener.f(producerContext)
      producerContext.e()
    }
    return true
  }

  override fun closeResult(closeable: Any?) {
    when (resultKind) {
      0 -> CachedBitmap.closeSafely(closeable as CachedBitmap?)
      else -> {}
    }
  }

  public override fun getResult(): Any? {
    return when (resultKind) {
      // Hands out a clone through cloneOrNull rather than the held reference itself.
      0 -> CachedBitmap.cloneOrNull(super.getResult() as CachedBitmap?)
      else -> super.getResult()
    }
  }
}
