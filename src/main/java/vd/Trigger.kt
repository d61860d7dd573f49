package vd

/**
 * What a timed task belongs to, which decides the ad events that cancel, pause and resume it
 * (TriggerRegistrar.scheduleDelayed): a page, a pause layout, or an element.
 */
open class Trigger {
    companion object {
        /** A page's tasks (its start and completion, its elements' times). */
        @JvmField
        val PAGE = Trigger()

        /** A pause layout's tasks (its appear and dismiss times). */
        @JvmField
        val PAUSE_LAYOUT = Trigger()

        /** A billboard callback's report (app/callbacks/DispatchLambda kind 16, a Custom callback's time). */
        @JvmField
        val CALLBACK = Trigger()
    }
}

/** The tasks of the element [tag]. */
class ElementTrigger(val tag: String) : Trigger()
