/*
 * Wraps a no-argument callback as a one-argument function that ignores its argument.
 */
package advertising

class CallbackFunction(private val kind: Int, private val callback: () -> Any?) : Function1<Any?, Any?>{
	override fun invoke(t1: Any?): Any? {
		when(this.kind) {
		0 -> {
				return this.callback.invoke()
			}
		else -> {
				// Any non-zero kind discards the callback's result.
				this.callback.invoke()
				return Unit
			}
		}
	}
}
