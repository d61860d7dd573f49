// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package image.transform

import image.request.RenderRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Keeps the state that ImageTransformer.execute reads back when it is resumed through this
 * continuation.
 */
internal class RenderContinuation : ContinuationImpl {
    var label: Int = 0

    var result: Any? = null

    var sourceV4: ImageTransformer? = null

    var sourceV5: RenderRequest? = null

    var sourceV6: Any? = null

    var sourceV7: Any? = null

    var sourceV8: Ref.ObjectRef<Any?>? = null

    var sourceV9: Ref.ObjectRef<Any?>? = null

    var sourceV10: Ref.ObjectRef<Any?>? = null

    var sourceV11: Ref.ObjectRef<Any?>? = null

    val renderer: ImageTransformer

    constructor(thisRenderer: ImageTransformer, params: Continuation<Any?>?) : super(params) {
        this.renderer = thisRenderer
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit of label, then re-enters execute with null arguments and this object.
        // Execute must therefore take its progress and saved values from these fields.
        label = label or Integer.MIN_VALUE
        return ImageTransformer.execute(renderer, null, null, null, null, this)
    }
}
