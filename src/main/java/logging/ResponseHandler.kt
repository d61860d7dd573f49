package logging

import advertising.AdEventListener2
import advertising.CallbackFunction
import ads.core.ResultObserver
import app.callback.CallbackDispatcher
import app.collections.animateViews
import app.core.ContextHolder
import app.view.PreDrawHolder
import app.view.PreDrawListener
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import com.google.android.gms.internal.ads.br
import diagnostics.Logger3
import ir.tapsell.mediation.I_2
import ir.tapsell.mediation.b_2
import ir.tapsell.mediation.k
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.billboard.B1_2
import ir.tapsell.mediation.billboard.C0_2
import ir.tapsell.mediation.billboard.D0_2
import ir.tapsell.mediation.billboard.E0
import ir.tapsell.mediation.billboard.U0_2
import ir.tapsell.mediation.billboard.o_2
import ir.tapsell.mediation.billboard.x1
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.network.model.WaterfallResponse

/**
 * Several one-argument callbacks in one class; [branch] selects which one runs.
 */
class ResponseHandler : Function1<Any?, Unit> {
    /**
     * Selects the case run by invoke; any value outside 0 to 8 runs the else case, which casts
     * receiver to br.
     */
    val branch: Int
    val receiver: Any?
    val argument: Any?
    val action: Any?

    constructor(receiver: br, argument: String, action: Function1<*, *>) {
        // 9 has no case of its own in invoke and reaches the else case.
        this.branch = 9
        this.receiver = receiver
        this.argument = argument
        this.action = action
    }

    constructor(receiver: k, argument: String, action: Function1<*, *>) {
        // Pairs with case 8, which expects receiver to be k.
        this.branch = 8
        this.receiver = receiver
        this.argument = argument
        this.action = action
    }

    /**
     * branch must match the runtime types of the other three values, or invoke throws
     * ClassCastException.
     */
    constructor(receiver: Any?, branch: Int, argument: Any?, action: Any?) {
        this.branch = branch
        this.receiver = receiver
        this.argument = argument
        this.action = action
    }

    override fun invoke(value: Any?): Unit = when (branch) {
        0 -> run {
            // The cast only checks the type; the Boolean's value is not used here.
            value as Boolean
            val event = action as LogEvent
            val tag = argument as String
            val logger = receiver as Logger3
            val groups = logger.groups
            try {
                // Throws if nothing is queued under tag; the catch below reports that as an ERROR
                // event.
                val events = groups[tag]!! as List<LogEvent>
                // A lone event, or an empty list, is logged as is, without a group.
                if (events.size < 2) {
                    logger.log(event)
                } else {
                    // Several events queued under one tag are logged as a single group
                    val eventGroup = EventGroup(
                        logger,
                        events,
                        event.message,
                        event.tags,
                        event.level,
                        event.throwable,
                        event.parentLevel
                    )
                    // The group's reported and fatal flags follow only the last queued event.
                    if (events.last().isReported) eventGroup.isReported = true
                    if (events.last().isFatal) eventGroup.isFatal = true
                    // The callback sees the group before it is logged.
                    event.callback?.invoke(eventGroup)
                    logger.log(eventGroup)
                }
            } catch (e: Exception) {
                // A null exception message becomes an empty string.
                logger.report(LogEvent(logger, e.message ?: "", level = LogLevel.ERROR, throwable = e))
            }
            // Cleanup runs after success or failure, so the next event under this tag starts a new
            // group.
            logger.pending.remove(tag)
            groups.remove(tag)
        }

        1 -> run {
            val e = value as Throwable?
            val holder = receiver as PreDrawHolder
            val observer = argument as ViewTreeObserver
            val listener = action as PreDrawListener
            // A ViewTreeObserver that is no longer alive throws on removal, so the view's current
            // observer is used instead.
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(listener)
            } else {
                holder.view.viewTreeObserver.removeOnPreDrawListener(listener)
            }
        }

        2 -> run {
            val it = value as WebView
            EnvelopeSender.logger.logEvent("Billboard", "Webview", "Webview loaded successfully", Pair("ElementTag", (receiver as o_2).b))
            receiver.w?.send("load", receiver.v)
            (argument as CallbackDispatcher).invoke()
            animateViews(action as FrameLayout, receiver.k)
        }

        3 -> run {
            // Each response model becomes one ad typed by the AdRequest subclass; the whole list
            // reaches the callback in one call.
            val value = value as List<AdResponseModel>
            val callback = receiver as x1
            val load = argument as ContextHolder
            val adRequest = action as AdRequest
            callback.invoke(
                value.map {
                    (load.factory as B1_2).b(
                        it,
                        when (adRequest) {
                            is AdRequest.Banner -> AdEventListener2.BANNER
                            is AdRequest.Interstitial -> AdEventListener2.INTERSTITIAL
                            is AdRequest.Native -> AdEventListener2.NATIVE
                            is AdRequest.PreRoll -> AdEventListener2.PRE_ROLL
                            is AdRequest.Rewarded -> AdEventListener2.REWARDED
                        }
                    )
                }
            )
        }

        4 -> run {
            // Single-response form of case 3.
            val value = value as AdResponseModel
            val lambda = receiver as U0_2
            val load = argument as ContextHolder
            val adViewFactory = load.factory as B1_2
            val adRequest = action as AdRequest
            lambda.invoke(
                adViewFactory.b(
                    value,
                    when (adRequest) {
                        is AdRequest.Banner -> AdEventListener2.BANNER
                        is AdRequest.Interstitial -> AdEventListener2.INTERSTITIAL
                        is AdRequest.Native -> AdEventListener2.NATIVE
                        is AdRequest.PreRoll -> AdEventListener2.PRE_ROLL
                        is AdRequest.Rewarded -> AdEventListener2.REWARDED
                    }
                )
            )
        }

        // Same as case 2, plus an impression sent before load and isDisplayed sent after the views
        // animate.
        5 ->
            run {
                val it = value as WebView
                EnvelopeSender.logger.logEvent("Billboard", "Webview", "Webview loaded successfully", Pair("ElementTag", (receiver as o_2).b))
                receiver.w?.send("Controller.impression")
                receiver.w?.send("load", receiver.v)
                (argument as CallbackDispatcher).invoke()
                animateViews(action as FrameLayout, receiver.k)
                receiver.w?.send("Controller.isDisplayed")
            }

        6 -> run {
            val it = value as WebView
            EnvelopeSender.logger.logEvent(
                "Billboard",
                "Webview",
                "Webview loaded successfully",
                Pair("ElementTag", (receiver as E0).b)
            )
            (argument as CallbackDispatcher).invoke()
            // Unlike cases 2 and 5, this case also registers a result observer before animating.
            ResultObserver.observeWith(
                C0_2.b,
                CallbackFunction(1, D0_2(receiver, 1))
            )
            animateViews(action as FrameLayout, receiver.k)
        }

        7 -> run {
            val it = value as WaterfallResponse
            (receiver as I_2).invoke(
                Waterfall(
                    b_2.a(action as b_2, it.b()),
                    it.a(),
                    it.a,
                    argument as String
                )
            )
        }

        8 -> run {
            // The entry keyed by argument is removed before the action receives the result.
            val it = value as Boolean
            ((receiver as k).c as LinkedHashMap<String, *>).remove(argument as String)
            (action as Function1<Any?, Any?>).invoke(it)
        }

        else -> run {
            // Same as case 8, for a br receiver.
            val it = value as Boolean
            ((receiver as br).d as LinkedHashMap<String, *>).remove(argument as String)
            (action as Function1<Any?, Any?>).invoke(it)
        }
    }
}
