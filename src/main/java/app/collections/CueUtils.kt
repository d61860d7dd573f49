/*
 * Turns a Subtitle's event timeline into CuesWithTiming spans that are pushed to a consumer,
 * following SubtitleParser.OutputOptions. emitRange picks the first event index for the requested
 * start and may emit a partial span from that start. It then emits each later span through
 * emitSpan. When all cues are requested, the earlier spans follow, and the piece cut off before
 * the start comes last. The other helpers wrap a Throwable in a Result and rethrow a Result's
 * failure.
 */
package app.collections

import androidx.media3.common.C
import androidx.media3.common.util.Consumer
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.Subtitle
import androidx.media3.extractor.text.SubtitleParser

object CueUtils {

    @JvmStatic
    @JvmName("failure")
    fun failure(exception: Throwable): Result<Nothing> = Result.failure(exception)

    /**
     * Emits the cues active at this event as one span that lasts until the next event. For
     * example, events at 0, 1000 and 3000 µs give index 1 a span starting at 1000 and lasting 2000
     * µs. An empty cue list or a zero-length span emits nothing.
     */
    @JvmStatic
    fun emitSpan(timeline: Subtitle, index: Int, consumer: Consumer<CuesWithTiming>) {
        val startTimeUs = timeline.getEventTime(index)

        val spanDuration = timeline.getCues(startTimeUs)

        if (spanDuration.isEmpty()) return

        // A last event with cues has no following event to end its span, so it is rejected.
        if (index == timeline.getEventTimeCount() - 1) {
            throw IllegalStateException()
        }

        val spanDurationUs = timeline.getEventTime(index + 1) - timeline.getEventTime(index)

        if (spanDurationUs > 0L) {
            consumer.accept(
                CuesWithTiming(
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
    fun emitRange(timeline: Subtitle, range: SubtitleParser.OutputOptions, consumer: Consumer<CuesWithTiming>) {
        val start = range.startTimeUs
        // The index steps back one when an event falls exactly on the start. With events at 0,
        // 1000 and 3000, a start of 1000 gives index 1 and a start of 1500 gives index 2. When no
        // event follows the start, the index is the event count.
        val startIndex =
            if (start == C.TIME_UNSET)
                0
            else
                timeline.getNextEventTimeIndex(start)
                    .let { if (it == -1) timeline.getEventTimeCount() else it }
                    .let { if (it > 0 && timeline.getEventTime(it - 1) == start) it - 1 else it }

        // Later this flag records whether the leading partial span was emitted. For example, a
        // start of 1500 emits the cues at 1500 lasting 1500 µs, up to the event at 3000.
        var emitted = start != C.TIME_UNSET && startIndex < timeline.getEventTimeCount()

        if (emitted) {
            val spanCues = timeline.getCues(start)
            val spanEndUs = timeline.getEventTime(startIndex)
            if (spanCues.isEmpty() || range.startTimeUs >= spanEndUs) {
                emitted = false
            } else {
                val requestedEndUs = range.startTimeUs
                consumer.accept(
                    CuesWithTiming(
                        spanCues,
                        requestedEndUs,
                        spanEndUs - requestedEndUs
                    )
                )
            }
        }

        for (i in startIndex until timeline.getEventTimeCount()) {
            emitSpan(timeline, i, consumer)
        }

        if (range.outputAllCues) {
            // The span cut at the requested start also gets its leading part emitted last
            val endIndex =
                if (emitted) startIndex - 1 else startIndex

            for (i in 0 until endIndex) {
                emitSpan(timeline, i, consumer)
            }

            if (emitted) {
                consumer.accept(
                    CuesWithTiming(
                        timeline.getCues(start),
                        timeline.getEventTime(endIndex),
                        start - timeline.getEventTime(endIndex)
                    )
                )
            }
        }
    }
}
