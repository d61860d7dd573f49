package ir.tapsell.mediation.billboard.ad.event

import kotlin.jvm.internal.Lambda

/**
 * A function (that does not return anything) for recording a failure event.
 */
internal class FailureRecordTask(private val recorder: EventRecorder,
                                 private val failure: Event.Failure) : Lambda<Unit>(0), () -> Unit {

    /**
     * A second call only logs a duplicate warning if the failure is still pending.
     */
    override operator fun invoke() {
        EventRecorder.recordEvent(recorder, failure)
    }
}
