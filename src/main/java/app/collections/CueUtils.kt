package app.collections

import androidx.media3.common.C
import androidx.media3.common.util.Consumer
import subtitle.CueOutputOptions
import subtitle.CueTimeline
import subtitle.TimedCues

object CueUtils {

    @JvmStatic
    fun failure(exception: Throwable): Result<Nothing> = Result.failure(exception)

    @JvmStatic
    fun emitSpan(timeline: CueTimeline, index: Int, consumer: Consumer<TimedCues>) {
        val startTimeUs = timeline.getEventTime(index)

        val spanDuration = timeline.getCues(startTimeUs)

        if (spanDuration.isEmpty()) return

        // A non-empty span at the last event has no end time.
        if (index == timeline.getEventCount() - 1) {
            throw IllegalStateException()
        }

        val spanDurationUs = timeline.getEventTime(index + 1) - timeline.getEventTime(index)

        if (spanDurationUs > 0L) {
            consumer.accept(
                TimedCues(
                    spanDuration,
                    startTimeUs,
                    spanDurationUs
                )
            )
        }
    }

    @JvmStatic
    fun throwIfFailure(result: Result<*>) {

        result.exceptionOrNull()?.let { throw it }
    }

    @JvmStatic
    fun emitRange(timeline: CueTimeline, range: CueOutputOptions, consumer: Consumer<TimedCues>) {
        val start = range.startTimeUs
        // First event at or after start. With events 0, 1000, 2000, start 1000 gives index 1 and
        // start 1500 gives 2.
        val startIndex =
            if (start == C.TIME_UNSET)
                0
            else
                timeline.getNextEventIndex(start)
                    .let { if (it == -1) timeline.getEventCount() else it }
                    .let { if (it > 0 && timeline.getEventTime(it - 1) == start) it - 1 else it }

        var emitted = start != C.TIME_UNSET && startIndex < timeline.getEventCount()

        if (emitted) {
            val spanCues = timeline.getCues(start)
            val spanEndUs = timeline.getEventTime(startIndex)
            // Nothing is cut when no cues are active at start, or when start falls exactly on an
            // event.
            if (spanCues.isEmpty() || range.startTimeUs >= spanEndUs) {
                emitted = false
            } else {
                val requestedEndUs = range.startTimeUs
                consumer.accept(
                    TimedCues(
                        spanCues,
                        requestedEndUs,
                        spanEndUs - requestedEndUs
                    )
                )
            }
        }

        for (i in startIndex until timeline.getEventCount()) {
            emitSpan(timeline, i, consumer)
        }

        if (range.outputAll) {
            // The span cut at the requested start also gets its leading part emitted last
            val endIndex =
                if (emitted) startIndex - 1 else startIndex

            for (i in 0 until endIndex) {
                emitSpan(timeline, i, consumer)
            }

            if (emitted) {
                consumer.accept(
                    TimedCues(
                        timeline.getCues(start),
                        timeline.getEventTime(endIndex),
                        start - timeline.getEventTime(endIndex)
                    )
                )
            }
        }
    }
}
