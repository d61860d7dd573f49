package controller

import events.ViewEvent

/** Takes the events of the view it controls (app/callbacks/DispatchLambda kind 17 sends CHANGED). */
interface ViewController {
    fun dispatch(event: ViewEvent)
}
