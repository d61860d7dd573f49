package ir.tapsell.mediation.billboard.ad.event

import kotlin.jvm.internal.Lambda

/**
 * A function (that does not return anything) for recording an ad's closure.
 */
internal class ClosureRecordTask(private val recorder: EventRecorder,
                                 private val closure: Event.Closure) : Lambda<Unit>(0), () -> Unit {

    /**
     * Calling this again adds nothing while the same closure is still pending.
     */
    override operator fun invoke() {
        EventRecorder.recordEvent(recorder, closure)
    }
}
