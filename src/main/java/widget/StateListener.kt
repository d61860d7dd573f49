package widget

/** Told of a view's state changes and of how it was dismissed. */
interface StateListener {
    fun onEvent(dismissType: Int)

    fun onState(state: Int)
}
