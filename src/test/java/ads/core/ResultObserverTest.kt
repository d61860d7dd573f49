/*
 * Checks that ResultObserver passes every value a subject emits to its handler, and that an
 * exception thrown by the handler is logged as a single ERROR event carrying that exception.
 */
package ads.core

import app.events.EventSubject
import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Logger2
import org.junit.Assert.assertEquals
import org.junit.Test

class ResultObserverTest {
    @Test
    fun forwardsEventsAndLogsTheHandlersError() {
        val logged = ArrayList<LogEvent>()
        val sink = object : Logger2 { override fun dispatch(event: LogEvent) { logged += event } }
        // The sink collects every log event while it is registered; the finally block removes it
        // so later tests don't log into it.
        Log2.loggers += sink
        try {
            val subject = EventSubject()
            val seen = ArrayList<Any?>()
            ResultObserver.observeWith(subject) { seen += it; if (it == "bad") throw IllegalStateException("boom") }
            // A null handler adds nothing: each value still appears once in seen, and nothing more
            // is logged.
            ResultObserver.observeWith(subject, null)
            subject.emit("ok")
            subject.emit("bad")
            assertEquals(listOf("ok", "bad"), seen)
            assertEquals(listOf(LogLevel.ERROR), logged.map { it.level })
            assertEquals("boom", logged.single().throwable?.message)
        } finally {
            Log2.loggers -= sink
        }
    }
}
