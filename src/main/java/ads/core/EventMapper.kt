package ads.core

/**
 * Converts events into pairs of event name and registration details.
 */
object EventMapper {
    /**
     * Computes a tag and associated details for [event].
     */
    fun toEventPair(event: ec.a_2): Pair<String, HashMap<String, String>> {
        val tag= event.eventName

        // The map holds a single entry, registrationName, taken from event.l().
        return Pair(
            tag,


            hashMapOf(
                Pair("registrationName", event.l()),
            ),
        )
    }
}
