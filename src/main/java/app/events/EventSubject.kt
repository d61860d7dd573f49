package app.events

/**
 * An event source that components publish to and observe; [operators] are the filters that the
 * next observer gets.
 */
class EventSubject : BaseEventSource() {
    val operators: MutableList<FilterWrapper> get() = filters

    fun emit(event: Any?) = dispatch(event)

    fun publish(event: Any?) = dispatch(event)
}
