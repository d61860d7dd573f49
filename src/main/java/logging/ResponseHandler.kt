/*
 * Packs several unrelated one-argument callbacks into one Function1 whose behaviour is fixed at
 * construction by a case number. Each constructor stores three untyped slots, receiver, argument
 * and action, and invoke casts them and the incoming value to the types that case expects. The
 * cases cover finishing a tagged log group, detaching a pre-draw listener, post-load WebView steps
 * for billboard elements, turning ad responses into typed ads, building a Waterfall from a
 * response, and clearing a pending entry by key before forwarding a Boolean result. A wrong case
 * number or slot type fails only when invoke runs, as a ClassCastException.
 */
package logging

import adtypes.AdEventListener2
import advertising.CallbackFunction
import ads.core.ResultObserver
import app.collections.animateViews
import app.core.ContextHolder
import coil.size.ViewSizeResolver
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import ir.tapsell.mediation.AdShowController
import ir.tapsell.mediation.AdConfigRepository
import ir.tapsell.mediation.FetchCallback
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.billboard.AdViewFactory
import ir.tapsell.mediation.billboard.U0_2
import ir.tapsell.mediation.billboard.BillboardAdView
import ir.tapsell.mediation.billboard.ControllerAction
import ir.tapsell.mediation.billboard.PlayableBillboardElement
import ir.tapsell.mediation.billboard.SharedInstances
import ir.tapsell.mediation.billboard.AdPlacement
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.network.model.RawAdNetworkAdConfig
import ir.tapsell.mediation.network.model.WaterfallResponse

/**
 * Several one-argument callbacks in one class; [branch] selects which one runs.
 */
class ResponseHandler : Function1<Any?, Unit> {
    /**
     * Selects the case run by invoke; any value outside 0 to 8 runs the else case, which casts
     * receiver to AdShowController.
     */
    val branch: Int
    /**
     * The three slots are stored untyped, and each case of invoke casts them to the types it
     * needs.
     */
    val receiver: Any?
    val argument: Any?
    val action: Any?

    constructor(receiver: AdShowController, argument: String, action: Function1<*, *>) {
        // Any branch above 8 reaches the else case, so 9 pairs this constructor with that case.
        this.branch = 9
        this.receiver = receiver
        this.argument = argument
        this.action = action
    }

    internal constructor(receiver: FetchCallback, argument: String, action: Function1<*, *>) {
        // Pairs with case 8, which expects receiver to be FetchCallback.
        this.branch = 8
        this.receiver = receiver
        this.argument = argument
        this.action = action
    }

    /**
     * Nothing here ties branch to the slot types, so the caller must pass objects matching what
     * the chosen case casts them to.
     */
    constructor(receiver: Any?, branch: Int, argument: Any?, action: Any?) {
        this.branch = branch
        this.receiver = receiver
        this.argument = argument
        this.action = action
    }

    /**
     * Each case returns Unit, and a failed cast of value or a slot throws out of invoke.
     */
    override fun invoke(value: Any?): Unit = when (branch) {
        0 -> run {
            value as Boolean
            val event = action as LogEvent
            val tag = argument as String
            val logger = receiver as Log2
            val groups = logger.groups
            try {
                // If the tag has no group, the !! throws and the catch below reports it as an
                // ERROR event. The cleanup after the catch still runs.
                val events = groups[tag]!! as List<LogEvent>
                // With zero or one queued event, only the triggering event is logged, not the
                // queued one.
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
                    // The reported and fatal flags come from the last queued event only, so a true
                    // flag on an earlier event is not carried over.
                    if (events.last().isReported) eventGroup.isReported = true
                    if (events.last().isFatal) eventGroup.isFatal = true
                    // The callback sees the group before it is logged.
                    event.callback?.invoke(eventGroup)
                    logger.log(eventGroup)
                }
            } catch (e: Exception) {
                // Failures go through report, not log, with the exception's message or an empty
                // string.
                logger.report(LogEvent(logger, e.message ?: "", level = LogLevel.ERROR, throwable = e))
            }
            // The pending entry and the group for this tag are both dropped whether or not logging
            // succeeded, so nothing stays queued under the tag.
            logger.pending.remove(tag)
            groups.remove(tag)
        }

        1 -> run {
            val e = value as Throwable?
            val holder = receiver as ViewSizeResolver<*>
            val observer = argument as ViewTreeObserver
            val listener = action as ViewTreeObserver.OnPreDrawListener
            // Methods of a ViewTreeObserver that is no longer alive must not be called, so the
            // listener is then removed from the view's current observer.
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(listener)
            } else {
                holder.view.viewTreeObserver.removeOnPreDrawListener(listener)
            }
        }

        2 -> run {
            val it = value as WebView
            Log2.logger.event("Billboard", "Webview", "Webview loaded successfully", Pair("ElementTag", (receiver as BillboardAdView).tag))
            // receiver is already smart-cast to BillboardAdView by the cast above. If
            // webController is null, the load call is skipped, but the callback and the animation
            // still run.
            receiver.webController?.callJsFunction("load", receiver.content)
            (argument as () -> Unit).invoke()
            (action as FrameLayout).animateViews(receiver.animation)
        }

        3 -> run {
            // Each response model becomes one ad typed by the AdRequest subclass; the whole list
            // reaches the callback in one call.
            // No content (no fill) is an empty list.
            val value = (value as List<AdResponseModel>?).orEmpty()
            val callback = receiver as (List<AdPlacement>) -> Unit
            val load = argument as ContextHolder
            val adRequest = action as AdRequest
            // The when has no else, so it compiles only while these five subclasses cover every
            // AdRequest, and adding one needs a branch here and in case 4. For example, two models
            // for an AdRequest.Native yield two ads made with NATIVE in one callback call.
            callback.invoke(
                value.map {
                    (load.first as AdViewFactory).createResponse(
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
            // No content (no fill) reaches the batched answer as no ads.
            val value = value as AdResponseModel? ?: return@run (receiver as U0_2).onLoaded(emptyList())
            val lambda = receiver as (AdPlacement) -> Unit
            val load = argument as ContextHolder
            val adViewFactory = load.first as AdViewFactory
            val adRequest = action as AdRequest
            // The one ad built from the model goes straight to the lambda, not wrapped in a list.
            lambda.invoke(
                adViewFactory.createResponse(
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

        // Same steps as case 2, with Controller.impression called before the load call and
        // Controller.isDisplayed after the animation is started.
        5 ->
            run {
                val it = value as WebView
                Log2.logger.event("Billboard", "Webview", "Webview loaded successfully", Pair("ElementTag", (receiver as BillboardAdView).tag))
                receiver.webController?.callJsFunction("Controller.impression")
                receiver.webController?.callJsFunction("load", receiver.content)
                (argument as () -> Unit).invoke()
                (action as FrameLayout).animateViews(receiver.animation)
                // Runs last, after animateViews has been called.
                receiver.webController?.callJsFunction("Controller.isDisplayed")
            }

        // Makes no JS load call for a playable element. After the callback it registers a
        // ControllerAction for the receiver on the shared callback holder, then animates the
        // container.
        6 -> run {
            val it = value as WebView
            Log2.logger.event(
                "Billboard",
                "Webview",
                "Webview loaded successfully",
                Pair("ElementTag", (receiver as PlayableBillboardElement).tag)
            )
            (argument as () -> Unit).invoke()
            ResultObserver.observeWith(
                SharedInstances.callbackHolder,
                CallbackFunction(1, ControllerAction(receiver, 1))
            )
            (action as FrameLayout).animateViews(receiver.animation)
        }

        7 -> run {
            // Only raw entries that are RawAdNetworkAdConfig go to the parser, and other entries
            // are dropped. The argument string is the last value passed to Waterfall.
            val it = value as WaterfallResponse
            (receiver as (Waterfall) -> Unit).invoke(
                Waterfall(
                    AdConfigRepository.parseAdNetworkConfigs(action as AdConfigRepository, it.waterfall.filterIsInstance<RawAdNetworkAdConfig>()),
                    it.type,
                    it.waterfallId,
                    argument as String
                )
            )
        }

        8 -> run {
            // The key is removed from the consumer map before action runs, so action never sees it
            // there. Removing a key that is absent changes nothing.
            val it = value as Boolean
            ((receiver as FetchCallback).consumer as LinkedHashMap<String, *>).remove(argument as String)
            (action as Function1<Any?, Any?>).invoke(it)
        }

        else -> run {
            // Same as case 8, for an AdShowController receiver.
            val it = value as Boolean
            ((receiver as AdShowController).pendingShows as LinkedHashMap<String, *>).remove(argument as String)
            (action as Function1<Any?, Any?>).invoke(it)
        }
    }
}
