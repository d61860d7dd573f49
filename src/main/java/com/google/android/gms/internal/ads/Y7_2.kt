package com.google.android.gms.internal.ads

import app.events.ValueSubject
import ir.tapsell.mediation.billboard.CallbackDispatcher
import ir.tapsell.mediation.billboard.ClickedAdInfo
import ir.tapsell.mediation.billboard.FailedAdInfo

/**
 * The billboard renderer's ad-state hub (its callers know it by this name). Each subject carries
 * one kind of ad event, keyed by the ad's id; each map holds per-ad callbacks that run on such an
 * event (TriggerRegistrar registers timers in them, CallbackDispatcher runs them).
 */
class Y7_2 {
    /** The ad is to be drawn: its controller initializes (adId). */
    val drawEvents = ValueSubject<String>()
    /** The ad resumed (adId). */
    val resumeEvents = ValueSubject<String>()
    /** The ad made an impression (adId). */
    val impressionEvents = ValueSubject<String>()
    /** An element was clicked. */
    val clickEvents = ValueSubject<ClickedAdInfo>()
    /** The ad paused (adId). */
    val pauseEvents = ValueSubject<String>()
    /** The ad was destroyed (adId). */
    val destroyEvents = ValueSubject<String>()
    /** The ad earned its reward (adId). */
    val rewardEvents = ValueSubject<String>()
    /** A page was dismissed (adId). */
    val pageDismissEvents = ValueSubject<String>()
    /** The ad's sound was toggled (adId). */
    val muteToggleEvents = ValueSubject<String>()
    /** Showing the ad failed. */
    val showFailureEvents = ValueSubject<FailedAdInfo>()
    /** The ad was dismissed (adId). */
    val dismissEvents = ValueSubject<String>()
    /** Video progress of an ad (its ProgressInfo). */
    val progressEvents = ValueSubject<Any>()

    /** Per-ad callbacks, by ad id, run on the events of the same name (the page pause and resume ones by AdCommandHandler). */
    val resumeCallbacks = LinkedHashMap<String, MutableList<() -> Unit>>()
    val clickCallbacks = LinkedHashMap<String, MutableList<(ClickedAdInfo) -> Unit>>()
    val pauseCallbacks = LinkedHashMap<String, MutableList<() -> Unit>>()
    val destroyCallbacks = LinkedHashMap<String, MutableList<() -> Unit>>()
    val rewardCallbacks = LinkedHashMap<String, MutableList<() -> Unit>>()
    val pageDismissCallbacks = LinkedHashMap<String, MutableList<() -> Unit>>()
    val showFailureCallbacks = LinkedHashMap<String, MutableList<(FailedAdInfo) -> Unit>>()
    val dismissCallbacks = LinkedHashMap<String, MutableList<() -> Unit>>()
    val pagePauseCallbacks = LinkedHashMap<String, MutableList<() -> Unit>>()
    val pageResumeCallbacks = LinkedHashMap<String, MutableList<() -> Unit>>()

    /** Per-ad runners that wait for the ad to be ready, by ad id. */
    val readyRunners = LinkedHashMap<String, Any?>()

    init {
        // Each ad's callbacks run on its events, through the billboard's CallbackDispatcher kinds:
        // destroy (0, which then drops them all), resume, click, pause, reward, page dismiss, ad
        // dismiss, and show failure (7).
        listOf(destroyEvents, resumeEvents, clickEvents, pauseEvents, rewardEvents, pageDismissEvents, dismissEvents, showFailureEvents).forEachIndexed { kind, events -> events.observe(CallbackDispatcher(this, kind)) }
    }

    /** Tells that the ad [adId] is destroyed. */
    fun destroy(adId: String) = destroyEvents.emit(adId)

    /** Asks for the registered ad [adId] to be drawn. */
    fun requestDraw(adId: String) = drawEvents.emit(adId)
}
