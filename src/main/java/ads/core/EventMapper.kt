package ads.core

import screens.ScreenEvent

/**
 * Converts events into pairs of event name and registration details.
 */
object EventMapper {
    /**
     * Computes a tag and associated details for [event].
     */
    fun toEventPair(event: ScreenEvent): Pair<String, HashMap<String, String>> {
        val tag= event.getEventName()

        // The map holds a single entry, registrationName, taken from event.handlerName().
        return Pair(
            tag,


            hashMapOf(
                Pair("registrationName", event.handlerName()),
            ),
        )
    }
}
