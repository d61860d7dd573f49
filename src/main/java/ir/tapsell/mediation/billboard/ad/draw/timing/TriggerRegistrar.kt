package ir.tapsell.mediation.billboard.ad.draw.timing

import tracking.AdRegistry

import E8.AdEntryLookup
import E8.ServiceHolder

import F8.Durations
import F8.ResultObserver

import Q0.ErrorHandler

import app.device.PlatformHelper2

import app.support2.FlagProvider

import com.google.android.gms.internal.ads.Y7_2

import app.support3.Duration

import ir.tapsell.mediation.adapter.legacy.AdStateStore
import ir.tapsell.mediation.billboard.ScheduledTask
import ir.tapsell.mediation.billboard.ScheduledTaskAction
import ir.tapsell.mediation.billboard.StringMatchCallback
import ir.tapsell.mediation.billboard.TimingTask
import ir.tapsell.mediation.billboard.TriggerDispatchAction
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.ElementRelative.PlaybackState

import app.dispatch4.DispatchHolder

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import vd.ElementTrigger
import vd.Trigger
import vd.TriggerListener

class TriggerRegistrar(
    /**
     * A ad state notifier
     *
     */
    val adStateNotifier: Y7_2,
    val elementStateNotifier: AdRegistry,
    val videoPlaybackNotifier: AdStateStore,
    val stateFullScheduler: DispatchHolder,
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
                // Exact times skip the tag lookups and go straight to the delayed scheduler, keyed
                // by the trigger time's id.
                scheduleDelayed(triggerTime.id, trigger, adId, triggerTime.delay, action)
            }

            is TriggerTime.ElementRelative -> {
                val elementTag = triggerTime.elementTag
                // Each playback state listens to its own tag set for the ad: appearedTags for
                // Start, activeTags for Active, disappearedTags for End.
                when (triggerTime.state) {
                    PlaybackState.Start -> {
                        val triggerListener =
                            TriggerListener(
                                trigger, this,
                                triggerTime, action, adId, 0,
                            )
                        ResultObserver.observe(
                            AdEntryLookup.lookup(adId, elementStateNotifier.appearedTags),
                            StringMatchCallback(elementTag, triggerListener, 0),
                        )
                    }

                    PlaybackState.Active -> {
                        val triggerListener =
                            TriggerListener(
                                trigger, this,
                                triggerTime, action, adId, 1,
                            )
                        ResultObserver.observe(
                            AdEntryLookup.lookup(adId, elementStateNotifier.activeTags),
                            ErrorHandler(elementTag, 7, triggerListener),
                        )
                    }

                    PlaybackState.End -> {
                        val triggerListener =
                            TriggerListener(
                                trigger, this,
                                triggerTime, action, adId, 2,
                            )
                        ResultObserver.observe(
                            AdEntryLookup.lookup(adId, elementStateNotifier.disappearedTags),
                            StringMatchCallback(elementTag, triggerListener, 1),
                        )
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
                // If the ad has no video states or no entry carries videoTag, nothing is
                // registered and the action never fires from here.
                videoPlaybackNotifier.states[adId]
                    ?.firstOrNull { it.tag == videoTag }
                    ?.let { billboard ->
                        billboard.tracker.addObserver(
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
     * Schedules the action after delay and also hooks extra timing tasks under the same id, chosen
     * by the trigger.
     */
    fun scheduleDelayed(
        id: String,
        trigger: Trigger,
        adId: String,
        delay: Duration,
        action: Runnable,
    ) {
        val stateFullScheduler = this.stateFullScheduler
        val scheduler = stateFullScheduler.first
        val tasks = stateFullScheduler.second
        tasks.remove(id)?.let {
            scheduler.remove(it.todo)
        }
        val scheduledTask =
            ScheduledTask(
                todo = action,
                registeredAt = Durations.now(),
                whenMs = delay,
            )
        // The scheduled action is given the holder and the id, not the task itself.
        tasks[id] = scheduledTask
        // Register main task
        scheduler.schedule(delay, ScheduledTaskAction(stateFullScheduler, id, 1))
        // The first two branches compare the trigger by equality against fixed values. Any other
        // trigger that is not an ElementTrigger gets only the main timer.
        when (trigger) {
            // TimingTask codes 0–9 are split across the branches, and no two registrations here
            // share a code.
            PlatformHelper2.intTwentyFour -> {
                ServiceHolder.register(adStateNotifier.p, adId, TimingTask(this, id, 0))
                ServiceHolder.register(adStateNotifier.o, adId, TimingTask(this, id, 1))
                ServiceHolder.register(adStateNotifier.m, adId, TimingTask(this, id, 2))
            }

            FlagProvider.TYPE_24 -> {
                ServiceHolder.register(adStateNotifier.p, adId, TimingTask(this, id, 6))
                ServiceHolder.register(adStateNotifier.r, adId, TimingTask(this, id, 7))
                ServiceHolder.register(adStateNotifier.u, adId, TimingTask(this, id, 8))
                ServiceHolder.register(adStateNotifier.v, adId, TimingTask(this, id, 9))
            }

            is ElementTrigger -> {
                // Unlike registerTrigger, this watches the appeared, active and disappeared id
                // sets, not the tag sets.
                val elementTag = trigger.tag
                val elementAction = TimingTask(this, id, 3)
                ResultObserver.observe(
                    AdEntryLookup.lookup(adId, elementStateNotifier.appearedIds),
                    StringMatchCallback(elementTag, elementAction, 2),
                )
                val triggerListener = TimingTask(this, id, 4)
                ResultObserver.observe(
                    AdEntryLookup.lookup(adId, elementStateNotifier.activeIds),
                    ErrorHandler(elementTag, 8, triggerListener),
                )
                val triggerListenerDisappear = TimingTask(this, id, 5)
                ResultObserver.observe(
                    AdEntryLookup.lookup(adId, elementStateNotifier.disappearedIds),
                    ErrorHandler(elementTag, 9, triggerListenerDisappear),
                )
            }
        }
    }
}
