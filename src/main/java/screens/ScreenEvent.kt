package screens

/** A screen event's names: the native event name and the JS handler it reaches. */
interface ScreenEvent {
    fun getEventName(): String

    fun handlerName(): String
}
