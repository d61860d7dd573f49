/*
 * Hooks ad actions up to the moments they should fire, given as a TriggerTime. registerTrigger
 * picks the source from the kind of trigger time. A fixed delay goes through scheduleDelayed.
 * Element appear, click and disappear events are observed through the element registry or the
 * click hub. A video position is handed to the matching VideoBillboard's tracker. scheduleDelayed
 * keeps one timer entry per id in the StatefulScheduler's task map and attaches TimingTask
 * callbacks to the ad or element lifecycle that the Trigger selects; observers and lifecycle
 * callbacks are only ever added in this class.
 */
package ir.tapsell.mediation.billboard.ad.draw.timing

import tracking.AdRegistry

import ads.core.Durations

import com.google.android.gms.internal.ads.Y7_2

import app.support3.Duration

import common.MapUtils
import ir.tapsell.mediation.adapter.legacy.AdStateStore
import ir.tapsell.mediation.billboard.ScheduledTask
import ir.tapsell.mediation.billboard.ScheduledTaskAction
import ir.tapsell.mediation.billboard.StringMatchCallback
import ir.tapsell.mediation.billboard.TimingTask
import ir.tapsell.mediation.billboard.TriggerDispatchAction
import ir.tapsell.mediation.billboard.VideoBillboard
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.ElementRelative.ElementState

import logging.Log2
import storage.StatefulScheduler
import utils.getOrCreateSubject

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import vd.ElementTrigger
import vd.Trigger
import vd.TriggerListener

/**
 * The four constructor collaborators are the only state the registrar uses; it keeps no fields of
 * its own.
 */
class TriggerRegistrar(
    /**
     * A ad state notifier
     *
     */
    val adStateNotifier: Y7_2,
    val elementStateNotifier: AdRegistry,
    val videoPlaybackNotifier: AdStateStore,
    val stateFullScheduler: StatefulScheduler,
) {
    /**
     * Chooses how the action is hooked up from the kind of trigger time. An TriggerTime that
     * matches none of these branches registers nothing.
     */
    fun registerTrigger(
        triggerTime: TriggerTime,
        adId: String, trigger: Trigger, action: Runnable,
    ) {
        when (triggerTime) {
            is TriggerTime.Exact -> {
                // Exact times skip the event sources and go straight to the timer keyed by
                // triggerTime.id, so a second Exact with the same id replaces the pending timer
                // entry of the first.
                scheduleDelayed(triggerTime.id, trigger, adId, triggerTime.delay, action)
            }

            is TriggerTime.ElementRelative -> {
                val elementTag = triggerTime.elementTag
                // Each element state listens to its own subject for the ad: the appeared tags for
                // APPEAR, the hub's clicks for CLICK, the disappeared tags for DISAPPEAR.
                when (triggerTime.state) {
                    ElementState.APPEAR -> {
                        val triggerListener =
                            TriggerListener(
                                trigger, this,
                                triggerTime, action, adId, 0,
                            )
                        // The subject is looked up by adId, so only appearances from this ad reach
                        // the tag check.
                        getOrCreateSubject(adId, elementStateNotifier.appearedEvents)
                            .observe(StringMatchCallback(elementTag, triggerListener))
                    }

                    // Unlike APPEAR and DISAPPEAR, this observer joins a click stream shared by
                    // all ads, so clicks from any ad reach it and are dropped unless their adId
                    // equals this one; only then is the tag compared.
                    ElementState.CLICK -> {
                        val triggerListener =
                            TriggerListener(
                                trigger, this,
                                triggerTime, action, adId, 1,
                            )
                        // A click is told on the hub, with the clicked element's tag.
                        adStateNotifier.clickEvents.observe { clicked ->
                            if (clicked.adId == adId) StringMatchCallback(elementTag, triggerListener)(clicked.elementTag)
                        }
                    }

                    ElementState.DISAPPEAR -> {
                        val triggerListener =
                            TriggerListener(
                                trigger, this,
                                triggerTime, action, adId, 2,
                            )
                        getOrCreateSubject(adId, elementStateNotifier.disappearedEvents)
                            .observe(StringMatchCallback(elementTag, triggerListener))
                    }
                }
            }

            is TriggerTime.VideoRelative -> {
                val videoTag = triggerTime.videoTag
                val videoPosition = triggerTime.position

                val triggerListener =
                    TriggerListener(
                        trigger, this,
                        triggerTime, action, adId, 3,
                    )
                // elements[adId] gives null when the ad has no elements, and firstOrNull gives
                // null when no VideoBillboard carries videoTag; either way the chain ends and
                // nothing is registered, with no error. If several billboards share the tag, only
                // the first in list order is used.
                videoPlaybackNotifier.elements[adId]?.filterIsInstance<VideoBillboard>()
                    ?.firstOrNull { it.tag == videoTag }
                    ?.let { billboard ->
                        billboard.tracker.runWhenReady(
                            TriggerDispatchAction(
                                videoPosition,
                                billboard,
                                triggerListener,
                                1,
                            ),
                        )
                    }
            }
        }
    }

    /**
     * Schedules action on the shared timer after delay and records it under id in the scheduler's
     * task map, then ties the task to the lifecycle events that trigger selects.
     */
    fun scheduleDelayed(
        id: String,
        trigger: Trigger,
        adId: String,
        delay: Duration,
        action: Runnable,
    ) {
        val stateFullScheduler = this.stateFullScheduler
        val scheduler = stateFullScheduler.timer
        val tasks = stateFullScheduler.scheduledTasks
        // Re-registering an id first unschedules the earlier action, so the timer does not hold
        // both the old and new action for one id; the lifecycle callbacks added by the earlier
        // call stay attached.
        tasks.remove(id)?.let {
            scheduler.remove(it.todo)
        }
        // The start time is taken just before the timer is armed, so it matches the moment the
        // delay starts counting.
        val scheduledTask =
            ScheduledTask(
                todo = action,
                triggerTime = Durations.now(),
                delay = delay,
            )
        // The task is stored before scheduling, so the map already holds it when the timer is
        // handed a ScheduledTaskAction with the same id.
        tasks[id] = scheduledTask
        // Register main task
        scheduler.schedule(delay, ScheduledTaskAction(stateFullScheduler, id, 1), action)
        // Any Trigger outside these three branches gets only the timer entry, with no lifecycle
        // hooks.
        when (trigger) {
            // Each callback is appended to a list keyed by adId, so every call for the same ad
            // adds another set to those lists.
            Trigger.PAUSE_LAYOUT -> {
                MapUtils.addToList(adStateNotifier.destroyCallbacks, adId, { TimingTask(this, id, 0).invoke() })
                MapUtils.addToList(adStateNotifier.pauseCallbacks, adId, { TimingTask(this, id, 1).invoke() })
                MapUtils.addToList(adStateNotifier.resumeCallbacks, adId, { TimingTask(this, id, 2).invoke() })
            }

            // Same pattern for pages: destroy plus page dismiss, pause and resume, each wrapping a
            // TimingTask for this id.
            Trigger.PAGE -> {
                MapUtils.addToList(adStateNotifier.destroyCallbacks, adId, { TimingTask(this, id, 6).invoke() })
                MapUtils.addToList(adStateNotifier.pageDismissCallbacks, adId, { TimingTask(this, id, 7).invoke() })
                MapUtils.addToList(adStateNotifier.pagePauseCallbacks, adId, { TimingTask(this, id, 8).invoke() })
                MapUtils.addToList(adStateNotifier.pageResumeCallbacks, adId, { TimingTask(this, id, 9).invoke() })
            }

            is ElementTrigger -> {
                // The element's own appear, activation and disappearance cancel, pause and resume
                // the task.
                val elementTag = trigger.tag
                // Each event map gets its own TimingTask for the id, and StringMatchCallback
                // filters the tag before any of them runs.
                val elementAction = TimingTask(this, id, 3)
                getOrCreateSubject(adId, elementStateNotifier.appearedEvents)
                    .observe(StringMatchCallback(elementTag, { elementAction.invoke() }))
                val triggerListener = TimingTask(this, id, 4)
                getOrCreateSubject(adId, elementStateNotifier.activeEvents)
                    .observe(StringMatchCallback(elementTag, { triggerListener.invoke() }))
                val triggerListenerDisappear = TimingTask(this, id, 5)
                getOrCreateSubject(adId, elementStateNotifier.disappearedEvents)
                    .observe(StringMatchCallback(elementTag, { triggerListenerDisappear.invoke() }))
            }
        }
    }
}
