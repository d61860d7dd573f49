package logging

/**
 * A sink that receives every event dispatched through [Log2].
 */
interface Logger2 {
    fun dispatch(event: LogEvent)
}
