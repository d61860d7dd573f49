package ir.tapsell.mediation.billboard.ad.event

import kotlin.jvm.internal.Lambda

/**
 * A function (that does not return anything) for recording an ad impression.
 */
internal class ImpressionRecordTask(private val recorder: EventRecorder,
                                    private val impression: Event.Impression) : Lambda<Unit>(0), () -> Unit {

    /**
     * Runs recordEvent synchronously on the calling thread; no dispatch happens here.
     */
    override operator fun invoke() {
        EventRecorder.recordEvent(recorder, impression)
    }
}
