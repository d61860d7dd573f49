/*
 * Runs one of several controller jobs on a session backend, chosen by the integer type fixed at
 * construction. Type 0 removes every subscription held by the controller's callback and then,
 * unless the job stops early for an excluded controller, sends the controller's package name to
 * the service as a disconnect event. Every other type, including unknown values, builds a fixed
 * wrapped action or callback and passes it to the backend's dispatcher for that controller. The
 * runnable holds only its three constructor values.
 */
package app.bridge5

import android.os.Bundle

import androidx.media3.common.util.Assertions

import app.actions.DispatchAction
import app.bridge.DispatchCallback

import com.google.common.collect.ImmutableSet

class ControllerRunnable(
    val controller: SessionBackend,
    val controllerInfo: ControllerRecord,
    val type: Int
) : Runnable {

    override fun run() {
        when(type) {
            0 -> {
                // A released backend makes type 0 do nothing, so a disconnect that arrives after
                // teardown has no effect.
                if (!controller.isReleased()) {
                    // The backend must also be a SessionCommandSink, or this cast throws
                    // ClassCastException.
                    val sessionCommandSink = controller as SessionCommandSink
                    val controllerInfo = controllerInfo
                    // A controller record without a callback fails here before any subscription is
                    // touched.
                    val controllerCallback = Assertions.checkNotNull(controllerInfo.callback)
                    // A snapshot is taken so that unsubscribing inside the loop cannot change the
                    // collection being iterated; the cast inside the loop requires every entry to
                    // be a String.
                    val copyOf = ImmutableSet.copyOf(sessionCommandSink.subscriptions.get(controllerCallback))
                    for (subscription in copyOf) {
                        sessionCommandSink.unsubscribe(controllerInfo, subscription as String)
                    }

                    // While the sink is active, an excluded controller ends the job here, so its
                    // disconnect event is never sent and the flag stays set; a matching controller
                    // clears the flag before the event goes out.
                    if (sessionCommandSink.active) {
                        if (SessionBackend.isExcludedController(controllerInfo)) {
                            return
                        }
                        if (sessionCommandSink.matchesController(controllerInfo)) {
                            sessionCommandSink.active = false
                        }
                    }

                    val callbackHandler = sessionCommandSink.callbackHandler

                    val musicService = callbackHandler.service
                    val bundle = Bundle()
                    bundle.putString("package", controllerInfo.packageName())
                    // The bundle carries one string under the key "package", and the event name
                    // tells the service what happened.
                    musicService.n(bundle, "android-controller-disconnected")
                }
            }
            1 -> {
                // Each branch passes Int.MIN_VALUE and its own integer to dispatch. Types 2 and 8
                // send identical requests, and type 1 matches the fallback branch.
                controller.dispatcher.dispatch(controllerInfo, Int.MIN_VALUE, 1, CommandDispatcher.wrap(DispatchCallback(controller.dispatcher, 26, controllerInfo)))
            }
            2 -> {
                controller.dispatcher.dispatch(controllerInfo, Int.MIN_VALUE, 1, CommandDispatcher.wrap(DispatchAction(15)))
            }
            3 -> {
                controller.dispatcher.dispatch(controllerInfo, Int.MIN_VALUE, 9, CommandDispatcher.wrap(DispatchAction(23)))
            }
            4 -> {
                controller.dispatcher.dispatch(controllerInfo, Int.MIN_VALUE, 7, CommandDispatcher.wrap(DispatchAction(19)))
            }
            5 -> {
                controller.dispatcher.dispatch(controllerInfo, Int.MIN_VALUE, 12, CommandDispatcher.wrap(DispatchAction(22)))
            }
            6 -> {
                controller.dispatcher.dispatch(controllerInfo, Int.MIN_VALUE, 11, CommandDispatcher.wrap(DispatchAction(18)))
            }
            7 -> {
                controller.dispatcher.dispatch(controllerInfo, Int.MIN_VALUE, 3, CommandDispatcher.wrap(DispatchAction(28)))
            }
            8 -> {
                controller.dispatcher.dispatch(controllerInfo, Int.MIN_VALUE, 1, CommandDispatcher.wrap(DispatchAction(15)))
            }
            else -> {
                // Any type outside 0 to 8 is handled exactly like type 1.
                controller.dispatcher.dispatch(controllerInfo, Int.MIN_VALUE, 1, CommandDispatcher.wrap(DispatchCallback(controller.dispatcher, 26, controllerInfo)))
            }
        }
    }
}
