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
    val a = ValueSubject<String>()
    /** The ad resumed (adId). */
    val b = ValueSubject<String>()
    /** The ad made an impression (adId). */
    val c = ValueSubject<String>()
    /** An element was clicked. */
    val d = ValueSubject<ClickedAdInfo>()
    /** The ad paused (adId). */
    val e = ValueSubject<String>()
    /** The ad was destroyed (adId). */
    val f = ValueSubject<String>()
    /** The ad earned its reward (adId). */
    val g = ValueSubject<String>()
    /** A page was dismissed (adId). */
    val h = ValueSubject<String>()
    /** The ad's sound was toggled (adId). */
    val i = ValueSubject<String>()
    /** Showing the ad failed. */
    val j = ValueSubject<FailedAdInfo>()
    /** The ad was dismissed (adId). */
    val k = ValueSubject<String>()
    /** Video progress of an ad (its ProgressInfo). */
    val l = ValueSubject<Any>()

    /** Per-ad callbacks, by ad id. */
    val m = LinkedHashMap<String, MutableList<() -> Unit>>()
    val n = LinkedHashMap<String, MutableList<(ClickedAdInfo) -> Unit>>()
    val o = LinkedHashMap<String, MutableList<() -> Unit>>()
    val p = LinkedHashMap<String, MutableList<() -> Unit>>()
    val q = LinkedHashMap<String, MutableList<() -> Unit>>()
    val r = LinkedHashMap<String, MutableList<() -> Unit>>()
    val s = LinkedHashMap<String, MutableList<(FailedAdInfo) -> Unit>>()
    val t = LinkedHashMap<String, MutableList<() -> Unit>>()
    val u = LinkedHashMap<String, MutableList<() -> Unit>>()
    val v = LinkedHashMap<String, MutableList<() -> Unit>>()

    /** Per-ad runners that wait for the ad to be ready, by ad id. */
    val w = LinkedHashMap<String, Any?>()

    init {
        // Each ad's callbacks run on its events, through the billboard's CallbackDispatcher kinds:
        // destroy (0, which then drops them all), resume, click, pause, reward, page dismiss, ad
        // dismiss, and show failure (7).
        listOf(f, b, d, e, g, h, k, j).forEachIndexed { kind, events -> events.observe(CallbackDispatcher(this, kind)) }
    }

    /** Tells that the ad [adId] is destroyed. */
    fun a(adId: String) = f.emit(adId)

    /** Asks for the registered ad [adId] to be drawn. */
    fun b(adId: String) = a.emit(adId)
}
