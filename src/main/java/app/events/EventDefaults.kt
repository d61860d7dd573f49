package app.events

/** Defaults of the event streams. */
object EventDefaults {
    /** The events' handler where a subscriber gives none: it drops each event. */
    val handler: (Any?) -> Unit = {}
}
