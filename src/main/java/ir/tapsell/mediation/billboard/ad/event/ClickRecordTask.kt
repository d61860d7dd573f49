package ir.tapsell.mediation.billboard.ad.event

import kotlin.jvm.internal.Lambda

/**
 * A function (that does not return anything) for recording click.
 */
internal class ClickRecordTask(private val recorder: EventRecorder,
                               private val click: Event.Click) : Lambda<Unit>(0), () -> Unit {

    /**
     * Repeat calls store the click once; recordEvent drops events already pending.
     */
    override operator fun invoke() {
        EventRecorder.recordEvent(recorder, click)
    }
}
