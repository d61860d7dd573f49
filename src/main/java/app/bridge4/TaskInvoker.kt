/*
 * Provides one callable object for several unrelated zero-argument actions, choosing the action
 * and the receiver's type by kind. It extends h with the arity, flags, owner, receiver, name and
 * signature it is given, and implements Producer through invoke. Most branches return Unit.
 */
package app.bridge4

import ads.core.Durations
import com.facebook.react.devsupport.inspector.TracingState
import config.ConfigFetchCallback
import functions.Producer
import ir.tapsell.core.d_2
import ir.tapsell.mediation.billboard.C0_2
import ir.tapsell.mediation.billboard.k
import kotlin.jvm.internal.h
import scheduling.TaskScheduler
import tasks.TaskRunner

// Bound function reference whose target is selected by kind.
class TaskInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : h(arity, flags, owner, receiver, name, signature), Producer {
    override fun invoke(): Any? =
        when (kind) {
            // Reads tracingState, which is a field of the controller, so the result depends on the
            // last value stored through setTracingState.
            0 -> with(receiver as TracingStateController) {
                val reactHost = host.reactHost
                when (tracingState) {
                    TracingState.ENABLED_IN_BACKGROUND_MODE -> {
                        val target = reactHost.reactHostInspectorTarget
                        // The inspector is only invoked when a host inspector target exists and
                        // pauseAndAnalyzeBackgroundTrace returns false. A null target does
                        // nothing.
                        if (target != null && !target.pauseAndAnalyzeBackgroundTrace()) {
                            inspector.invoke()
                        }
                    }

                    TracingState.DISABLED -> {
                        val inspectorTarget = reactHost.reactHostInspectorTarget
                        inspectorTarget?.resumeBackgroundTrace()
                    }

                    // CDP mode is matched explicitly so the when covers every TracingState value,
                    // and it takes no action.
                    TracingState.ENABLED_IN_CDP_MODE -> Unit
                }
                Unit
            }
            // Kinds 1 and 2 run the same code.
            1 -> {
                (receiver as TaskRunner).execute()
                Unit
            }
            2 -> {
                (receiver as TaskRunner).execute()
                Unit
            }
            3 -> with(receiver as d_2) {
                // When "configUpdateEnabled" is true, the fetch is scheduled with the
                // "configUpdateInterval" duration, falling back to Durations.of(1L). When it is
                // false or missing, the pending request is cancelled by its tag instead.
                if (c.getBoolean("configUpdateEnabled", false)) {
                    TaskScheduler.scheduleTask(
                        a,
                        ConfigFetchCallback(
                            c.getDuration("configUpdateInterval", Durations.of(1L)),
                            2,
                        ),
                    )
                } else {
                    a.cancelRequest("tapsell_config_fetch_task")
                }
                Unit
            }
            4 -> with(receiver as k) {
                if (c.getBoolean("configUpdateEnabled", false)) {
                    // Same logic as kind 3, but it passes 0 instead of 2 to ConfigFetchCallback
                    // and cancels under its own tag.
                    TaskScheduler.scheduleTask(a, ConfigFetchCallback(c.getDuration("configUpdateInterval", Durations.of(1L)), 0))
                } else {
                    a.cancelRequest("billboard_config_fetch_task")
                }
                Unit
            }
            else -> {
                // The cast only checks the receiver's type and throws if it does not match. The
                // value is then set on C0_2.b, not on the receiver.
                receiver as C0_2
                C0_2.b.setValue(java.lang.Boolean.TRUE)
                Unit
            }
        }
}
