/*
 * Routes each broadcast to one of fourteen behaviours chosen by the kind fixed at construction.
 * Kinds 0 through 12 have their own branches, and any other kind, including the 13 set by the
 * ReactContext constructor, takes the final else branch. The branches cover Bluetooth headset SCO
 * audio, power, battery and storage monitors, time signals, fan-out to registered receivers, user
 * presence, measurement actions, media buttons, an app reload action, network type and React
 * device events. Each branch casts target to the type it expects, so a kind paired with a target
 * of another type fails with ClassCastException when that cast runs. The receiver keeps no state
 * of its own; every change lands on target.
 */
package app.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.util.Log
import android.view.KeyEvent
import app.bridge5.MediaSessionHolder
import app.callbacks.ActionRunnable
import app.callbacks.LogHolder
import app.collections.IntentExtras
import app.consumers.TimeSignalConsumer
import app.render.AppMeasurementReceiver
import app.render.MeasurementFlags
import app.media.MediaControllerWrapper
import app.monitoring.BatteryEventActions
import app.monitoring.BatteryStatusMonitor
import app.monitoring.PowerEventActions
import app.monitoring.StorageEventActions
import app.receivers.ReceiverRegistry
import app.receivers.UserPresenceTracker
import app.timesync.TimeLogging
import app.timesync.TimeSignal
import app.timesync.TimeSignalState
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.internal.ads.EE
import com.google.android.gms.internal.ads.Hn
import com.google.android.gms.internal.ads.IE
import com.google.android.gms.internal.ads.Lb_2
import com.google.android.gms.internal.ads.M4_2
import com.google.android.gms.internal.ads.XA
import com.google.android.gms.internal.ads.Zm
import com.google.android.gms.internal.ads.r5_2
import com.google.android.gms.internal.ads.xp
import com.google.android.gms.internal.ads.zd_2
import com.google.android.gms.internal.measurement.d4_2
import io.sentry.internal.debugmeta.c_2
import java.util.ArrayList
import java.util.WeakHashMap
import java.util.logging.Level

/** Receiver whose behaviour is selected by [kind]; [target] is the object it acts on. */
class MultiplexBroadcastReceiver(
    val target: Any,
    val kind: Int,
) :
    BroadcastReceiver() {

    /**
     * Uses kind 13, which matches no numbered branch, so these receivers re-emit broadcasts as
     * React device events through the else branch.
     */
    constructor(reactContext: ReactContext): this(reactContext, 13)
    /**
     * Uses kind 5, the branch that checks for a null intent and a null action instead of throwing.
     */
    constructor(measurementReceiver: AppMeasurementReceiver): this(measurementReceiver, 5)

    /**
     * Several branches dereference intent with !!, so a null intent throws in them. Branches 8, 9
     * and 12 never read the intent.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            0 -> {

                val manager = target as AppRtcBluetoothManager
                // Broadcasts that arrive while the manager is UNINITIALIZED are dropped without
                // any log.
                if (manager.bluetoothState == BluetoothScoState.UNINITIALIZED) {
                    return
                }
                val action = intent!!.action!!
                if (action == "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED") {
                    val intExtra = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0)
                    Log.d(
                        "AppRTCBluetoothManager",
                        "BluetoothHeadsetBroadcastReceiver.onReceive: a=ACTION_CONNECTION_STATE_CHANGED, s=" +
                            AppRtcBluetoothManager.stateToString(intExtra) + ", sb=" + isInitialStickyBroadcast() + ", BT state: " + manager.bluetoothState
                    )
                    // State 2 clears scoConnectionAttempts before the device state is recomputed.
                    if (intExtra == 2) {
                        manager.scoConnectionAttempts = 0
                        manager.updateAudioDeviceState()
                    } else if (intExtra != 1 && (intExtra != 3 && intExtra == 0)) {
                        // The compound test above holds only for state 0, so states 1 and 3 change
                        // nothing. An intent with no state extra also lands here, because the
                        // default is 0.
                        manager.stopScoAudio()
                        manager.updateAudioDeviceState()
                    }
                } else if (action == "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED") {
                    // A missing extra defaults to 10 and so follows the disconnected path below.
                    val intExtra = intent.getIntExtra(
                        "android.bluetooth.profile.extra.STATE",
                        10
                    )
                    Log.d(
                        "AppRTCBluetoothManager",
                        "BluetoothHeadsetBroadcastReceiver.onReceive: a=ACTION_AUDIO_STATE_CHANGED, s=" +
                            AppRtcBluetoothManager.stateToString(intExtra) + ", sb=" + isInitialStickyBroadcast() + ", BT state: " + manager.bluetoothState
                    )
                    if (intExtra == 12) {
                        // The timer is cancelled on every state-12 event, even when the state
                        // check that follows fails.
                        manager.cancelTimer()
                        // Only SCO_CONNECTING moves to SCO_CONNECTED. From any other state the
                        // event is logged as unexpected and the state is kept.
                        if (manager.bluetoothState  == BluetoothScoState.SCO_CONNECTING) {
                            Log.d("AppRTCBluetoothManager", "+++ Bluetooth audio SCO is now connected")
                            manager.bluetoothState = BluetoothScoState.SCO_CONNECTED
                            manager.scoConnectionAttempts = 0
                            manager.updateAudioDeviceState()
                        } else {
                            Log.w(
                                "AppRTCBluetoothManager",
                                "Unexpected state BluetoothHeadset.STATE_AUDIO_CONNECTED"
                            )
                        }
                    } else if (intExtra == 11) {
                        Log.d("AppRTCBluetoothManager", "+++ Bluetooth audio SCO is now connecting...")
                    } else if (intExtra == 10) {
                        Log.d("AppRTCBluetoothManager", "+++ Bluetooth audio SCO is now disconnected")
                        // Drops the replayed sticky broadcast delivered at registration. Returning
                        // here also skips the closing log line.
                        if (isInitialStickyBroadcast()) {
                            Log.d(
                                "AppRTCBluetoothManager",
                                "Ignore STATE_AUDIO_DISCONNECTED initial sticky broadcast."
                            )
                            return
                        }
                        manager.updateAudioDeviceState()
                    }
                }
                Log.d("AppRTCBluetoothManager", "onReceive done: BT state=" + manager.bluetoothState)
            }

            // monitorType picks both the log tag and the set of actions: 0 is power, 1 is battery
            // level and every other value is storage.
            1 -> {

                val monitor = target as BatteryStatusMonitor
                val type = monitor.monitorType
                val tag = when (type) {
                    0 -> PowerEventActions.TAG
                    1 -> BatteryEventActions.TAG
                    else -> StorageEventActions.TAG
                }
                // A null intent throws, while a null action returns quietly.
                val action = intent!!.action ?: return
                LogHolder.get().debug(tag, "Received $action")
                // Actions outside the type's set are ignored. For example, a type-1 monitor that
                // receives ACTION_POWER_CONNECTED never calls updateState.
                if (type == 0) {
                    when (action) {
                        "android.intent.action.ACTION_POWER_DISCONNECTED" -> monitor.updateState(false)
                        "android.os.action.DISCHARGING" -> monitor.updateState(false)
                        "android.os.action.CHARGING" -> monitor.updateState(true)
                        "android.intent.action.ACTION_POWER_CONNECTED" -> monitor.updateState(true)
                    }
                } else if (type == 1) {
                    when (action) {
                        "android.intent.action.BATTERY_LOW" -> monitor.updateState(false)
                        "android.intent.action.BATTERY_OKAY" -> monitor.updateState(true)
                    }
                } else {
                    when (action) {
                        "android.intent.action.DEVICE_STORAGE_OK" -> monitor.updateState(true)
                        "android.intent.action.DEVICE_STORAGE_LOW" -> monitor.updateState(false)
                    }
                }
            }

            2 -> {
                val requestCounter = TimeSignalState.requestCounter
                // Only a non-null signal is logged at FINE and passed to the consumer. A null
                // result only produces a warning.
                val timeSignal = IntentExtras.readParcelable(
                    intent,
                    "com.google.android.gms.time.TIME_SIGNAL_RESULT",
                    TimeSignal.CREATOR
                ) as TimeSignal?
                if (timeSignal != null) {
                    val consumer = target as TimeSignalConsumer
                    val logger = TimeLogging.logger
                    logger.atLevel(Level.FINE).log(intent, "Intent received=%s containing time signal=%s", timeSignal)
                    consumer.accept(timeSignal)
                } else {
                    val logger = TimeLogging.logger
                    logger.atLevel(Level.WARNING).log(intent, "Intent received=%s contains unexpectedly null time signal")
                }
            }

            // Forwards the broadcast to each registered receiver whose IntentFilter lists the
            // intent's action, holding the registry's monitor the whole time.
            3 -> {

                val registry = target as ReceiverRegistry
                synchronized(registry) {
                    // Forward to every registered receiver whose filter matches the action
                    val matched = ArrayList<BroadcastReceiver>()
                    // Matches are collected before any dispatch, so a receiver that changes
                    // registry.receivers from its onReceive does not alter the WeakHashMap during
                    // iteration. With an empty map the intent is never dereferenced.
                    for ((registered, filter) in (registry.receivers as WeakHashMap<BroadcastReceiver, IntentFilter>).entries) {
                        if (filter.hasAction(intent!!.action)) {
                            matched.add(registered)
                        }
                    }
                    for (receiver in matched) {
                        // Dispatch runs inside the synchronized block, so every forwarded receiver
                        // runs while the registry lock is held.
                        receiver.onReceive(context, intent)
                    }
                }
            }

            // Any action other than USER_PRESENT or SCREEN_OFF leaves userPresent unchanged.
            4 -> {
               val tracker = target as UserPresenceTracker
                if ("android.intent.action.USER_PRESENT" == intent!!.action) {
                    tracker.userPresent = true
                } else if ("android.intent.action.SCREEN_OFF" == intent.action) {
                    tracker.userPresent = false
                }
            }

            // A null intent, a null action or an unknown action only logs a warning.
            // BATCHES_AVAILABLE always posts ActionRunnable 26. Each logger and scheduler is
            // passed to checkInitialized before it is used.
            5 -> {
                val measurementReceiver = target as AppMeasurementReceiver
                if (intent == null) {
                    val logger = measurementReceiver.logger
                    AppMeasurementReceiver.checkInitialized(logger)
                    logger.warning.log("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        val logger = measurementReceiver.logger
                        AppMeasurementReceiver.checkInitialized(logger)
                        logger.warning.log("App receiver called with null action")
                    } else if ("com.google.android.gms.measurement.BATCHES_AVAILABLE" == action) {
                        val logger = measurementReceiver.logger
                        AppMeasurementReceiver.checkInitialized(logger)
                        logger.debug.log("[sgtm] App Receiver notified batches are available")
                        val scheduler = measurementReceiver.scheduler
                        AppMeasurementReceiver.checkInitialized(scheduler)
                        val action26 = ActionRunnable(this, 26)
                        scheduler.post(action26)
                        return
                    } else {
                        if ("com.google.android.gms.measurement.TRIGGERS_AVAILABLE" != action) {
                            val logger = measurementReceiver.logger
                            AppMeasurementReceiver.checkInitialized(logger)
                            logger.warning.log("App receiver called with unknown action")
                            return
                        }
                        d4_2.a()
                        // TRIGGERS_AVAILABLE posts ActionRunnable 27 only when TRIGGERS_FLAG is
                        // enabled. Otherwise the action is dropped without a log.
                        if (measurementReceiver.config.isEnabled(null, MeasurementFlags.TRIGGERS_FLAG)) {
                            val logger = measurementReceiver.logger
                            AppMeasurementReceiver.checkInitialized(logger)
                            logger.debug.log("App receiver notified triggers are available")
                            val scheduler = measurementReceiver.scheduler
                            AppMeasurementReceiver.checkInitialized(scheduler)
                            val action27 = ActionRunnable(measurementReceiver, 27)
                            scheduler.post(action27)
                        }
                    }
                }
            }

            // Handles only MEDIA_BUTTON. A broadcast without a key event is ignored; otherwise the
            // event goes to the controller reached through the holder's session delegate.
            6 -> {

                val action = intent!!.action
                if ("android.intent.action.MEDIA_BUTTON" == action) {
                    val keyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    if (keyEvent != null) {

                        val holder = target as MediaSessionHolder
                        ((holder.sessionImpl.delegate as c_2).b as MediaControllerWrapper).controller
                            .dispatchMediaButtonEvent(keyEvent)
                    }
                }
            }

            7 -> {

                // The action is built from this app's package name, so for package p.q only
                // p.q.RELOAD_APP_ACTION triggers the call.
                val reloadAction = context.packageName + ".RELOAD_APP_ACTION"
                if (reloadAction == intent!!.action) {
                    val devSupport = target as com.facebook.react.devsupport.a_2
                    devSupport.v()
                }
            }

            // Kinds 8, 9 and 12 ignore the context and the intent and make a single call on
            // target.
            8 -> {

                val listener = target as M4_2
                listener.c()
            }

            9 -> {

                val listener = target as r5_2
                listener.c(3)
            }

            // Builds an integer code for Hn.f. A missing connectivity service or a
            // SecurityException gives 0, and no connected network gives 1. Otherwise the code
            // comes from the network type, plus the subtype for types 0, 4 and 5.
            10 -> {

                val networkMonitor = target as Hn
                val systemService = context.getSystemService("connectivity") as ConnectivityManager?
                // Map the active network to a connection type code
                val networkType: Int
                if (systemService == null) {
                    networkType = 0
                } else {
                    var activeNetworkInfo: NetworkInfo? = null
                    var lookupFailed = false
                    try {
                        activeNetworkInfo = systemService.activeNetworkInfo
                    } catch (e: SecurityException) {
                        lookupFailed = true
                    }
                    if (lookupFailed) {
                        networkType = 0
                    } else if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                        networkType = 1
                    } else {
                        val type = activeNetworkInfo.type
                        // Traced cases: type 1 gives 2, type 6 gives 5, type 9 gives 7 and other
                        // unsubtyped types give 8. Subtype 13 gives 5, subtype 20 gives 9 or 0
                        // depending on the xp.a check, and unlisted subtypes give 6.
                        networkType = if (type == 0 || type == 4 || type == 5) {
                            when (activeNetworkInfo.subtype) {
                                1, 2 -> 3
                                3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                13 -> 5
                                18 -> 2
                                20 -> if (xp.a >= 29) 9 else 0
                                else -> 6
                            }
                        } else if (type != 1) {
                            if (type != 6) {
                                if (type != 9) 8 else 7
                            } else 5
                        } else 2
                    }
                }
                // When registration succeeds, the branch returns without reaching Hn.f. A null
                // telephony service throws NullPointerException, which, like any RuntimeException
                // from registration, is caught and falls through to Hn.f with code 5.
                if (xp.a >= 31 && networkType == 5) {
                    try {
                        val telephonyManager =
                            context.getSystemService("phone") as TelephonyManager?
                                ?: throw NullPointerException()
                        val zm = Zm(networkMonitor)
                        telephonyManager.registerTelephonyCallback(
                            context.mainExecutor,
                            zm
                        )
                        telephonyManager.unregisterTelephonyCallback(zm)
                        return
                    } catch (e: RuntimeException) {

                    }
                }
                Hn.f(networkMonitor, networkType)
            }

            11 -> {

                // Ignores the sticky broadcast replayed at registration and acts only on
                // broadcasts sent afterwards.
                val isInitialStickyBroadcast = isInitialStickyBroadcast
                if (isInitialStickyBroadcast) {
                    return
                }
                val listener = target as Lb_2
                listener.i(EE.c(context, intent, listener.i as XA, listener.b as IE))
            }

            12 -> {
                val listener = target as zd_2
                listener.i()
            }

            else -> {
                // The event extra is required, because a missing one throws at emitDeviceEvent. A
                // missing data bundle sends a null map instead.
                val stringExtra = intent!!.getStringExtra("event")
                val bundleExtra = intent.getBundleExtra("data")
                var map: WritableMap? = null
                if (bundleExtra != null) {
                    map = Arguments.fromBundle(bundleExtra)
                }
                val reactContext = target as ReactContext
                reactContext.emitDeviceEvent(stringExtra!!, map)
            }
        }
    }
}
