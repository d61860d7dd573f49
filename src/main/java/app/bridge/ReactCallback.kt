/*
 * Implements one Function1 whose body is picked by the integer kind, so a single class serves as
 * many different callbacks; target and arg are captured at construction and value arrives on each
 * invoke. Several branches turn camera output into React events: camera open state and preview
 * streaming are tracked through a caller-owned Ref.BooleanRef so events fire only on transitions,
 * camera error codes become typed errors, and scanned codes become a WritableMap event. Other
 * branches fill an event map, test a navigation screen, cancel a runnable or forward their three
 * values to static calls.
 */
package app.bridge

import android.util.Log
import androidx.camera.view.PreviewView
import camera.BarcodeHolder
import camera.CameraError
import camera.CameraError2
import camera.CameraError3
import camera.CameraOwner
import app.continuation.Task2
import app.events.CameraEvent
import app.events.CameraViewHandle
import app.events.CodeScannedEvent
import app.events.EventDispatcher2
import app.events.EventEmitter
import app.imagepipeline2.SwitchRunnable
import app.playback.VideoRequest
import app.react.ReactInstanceHolder
import app.scanner.CodeResult
import app.scanner.CodeScanSettings
import app.task.CameraState
import app.task.CameraStatus
import app.ui.ViewHolder
import app.util.CollectionUtils
import app.wrapper.NavigationScreen
import app.wrapper.ScreenFragment
import ads.core.ViewTagResolver
import com.adivery.sdk.A_2
import com.adivery.sdk.G0_2
import com.brentvatne.react.VideoManagerModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import com.mrousavy.camera.core.types.CodeType
import com.swmansion.rnscreens.Screen
import com.swmansion.rnscreens.d_2
import kotlin.jvm.internal.Ref

// Shared callback whose body is selected by kind; target and arg are the captured values.
class ReactCallback(val target: Any?, val kind: Int, val arg: Any?) : Function1<Any?, Any?> {

    /**
     * Secondary constructor for the event-map branch: the string becomes arg, the map becomes
     * target and kind is fixed at 3.
     */
    constructor(arg: String, target: Map<*, *>?) : this(target, 3, arg)

    /**
     * Each branch casts target, arg and value to the types it expects, so a kind paired with the
     * wrong values fails with ClassCastException; side-effect branches return Unit, except branch
     * 2, which returns null.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> ReactHostImpl.m(target as ReactHostImpl, arg as String, value as Task2<*>)
        1 -> ReactHostImpl.z(target as ReactHostImpl, arg as JSBundleLoader, value as ReactInstance)
        2 -> {
            val holder = target as ReactInstanceHolder
            val name = arg as String
            val dispatcher = value as EventDispatcher2
            // The name is dispatched on the dispatcher before the holder is bound to that
            // dispatcher and name.
            dispatcher.dispatch(ReactInstanceHolder.EVENT_KEY, name)
            holder.bind(dispatcher, name)
            null
        }
        3 -> {
            // Fills the caller's map in place: "event" gets the captured name and "data" gets a
            // copy of the captured string map.
            val wm = value as WritableMap
            wm.putString("event", arg as String)
            val dataMap = Arguments.createMap()
            val map = target as Map<String, String>?
            if (map != null) {
                for ((key, value) in map.entries) {
                    dataMap.putString(key, value)
                }
            }
            wm.putMap("data", dataMap)
            Unit
        }
        4 -> {
            // The BooleanRef outlives this call and holds the last seen open state, so two OPEN
            // states in a row emit one event, not two.
            val wasRunning2 = target as Ref.BooleanRef
            val cameraView = (arg as CameraOwner).view
            val state = value as CameraState
            Log.i("CameraSession", "Camera State: " + state.status + " (has error: " + (state.error != null) + ")")
            // Any status other than OPEN counts as not running.
            val isRunning2 = state.status === CameraStatus.OPEN
            if (isRunning2 != wasRunning2.element) {
                if (isRunning2) {
                    Log.i("CameraView", "invokeOnStarted()")
                    val surfaceId = ViewTagResolver.resolve(cameraView)
                    EventEmitter.emit(cameraView, CameraEvent(surfaceId, cameraView.getId(), 8))
                } else {
                    Log.i("CameraView", "invokeOnStopped()")
                    val surfaceId = ViewTagResolver.resolve(cameraView)
                    EventEmitter.emit(cameraView, CameraEvent(surfaceId, cameraView.getId(), 9))
                }
                wasRunning2.element = isRunning2
            }
            // Errors are handled apart from the transition check, so an error that arrives while
            // the open state is unchanged still reaches onError.
            if (state.error != null) {
                val error = state.error
                val cause = error!!.cause
                // Codes 1 to 7 map to errors with a domain, an id and a message, code 3 uses the
                // CameraError2 type, and any other code becomes a CameraError2 that carries only
                // the cause.
                val cameraError: CameraError = when (error.code) {
                    1 -> CameraError3("system", "max-cameras-in-use", "The maximum amount of Cameras available for simultaneous use has been reached!", cause)
                    2 -> CameraError3("device", "camera-already-in-use", "The given Camera Device is already in use!", cause)
                    3 -> CameraError2("session", "recoverable-error", "An unknown error occurred while creating the Camera Session, but the Camera can recover from it.", cause)
                    4 -> CameraError3("session", "invalid-output-configuration", "Failed to configure the Camera Session because the output/stream configurations are invalid!", cause)
                    5 -> CameraError3("system", "camera-is-restricted", "Camera functionality is not available because it has been restricted by the operating system, possibly due to a device policy.", cause)
                    6 -> CameraError3("device", "fatal-error", "An unknown fatal error occurred in the Camera HAL! Try restarting the phone.", cause)
                    7 -> CameraError3("system", "do-not-disturb-bug", "The Camera Device could not be opened because of a bug in Android 9 (API 28) when do-not-disturb mode is enabled! Either update your Android version, or disable do-not-disturb.", cause)
                    else -> CameraError2(cause)
                }
                cameraView.onError(cameraError)
            }
            Unit
        }
        5 -> {
            val holder2 = target as BarcodeHolder
            val vFrame = arg as CodeScanSettings
            val barcodes = value as List<CodeResult>
            // An empty list emits no event at all.
            if (!barcodes.isEmpty()) {
                val cameraView = holder2.view as CameraViewHandle
                // The reported frame size comes from the scan settings, not from the individual
                // results.
                val frameWidth = vFrame.width
                val frameHeight = vFrame.height
                val wm2 = Arguments.createArray()
                for (cr in barcodes) {
                    val wm3 = Arguments.createMap()
                    var format = cr.barcode.getFormat()
                    // Formats outside the known range are reported as unknown.
                    if (format > 4096 || format == 0) {
                        // For example a raw format of 8192 or 0 becomes -1 before the lookup,
                        // while 4096 is kept.
                        format = -1
                    }
                    wm3.putString("type", CodeType.Companion.fromBarcodeType(format).unionValue)
                    wm3.putString("value", cr.barcode.v())
                    val corners = cr.frame
                    // The "frame" and "corners" keys are left out for a result that has none.
                    if (corners != null) {
                        val wm5 = Arguments.createMap()
                        wm5.putInt("x", corners.left)
                        wm5.putInt("y", corners.top)
                        // The rectangle becomes x, y, width and height; left 10 and right 110 give
                        // width 100.
                        wm5.putInt("width", corners.right - corners.left)
                        wm5.putInt("height", corners.bottom - corners.top)
                        wm3.putMap("frame", wm5)
                    }
                    val corners2 = cr.corners
                    if (corners2 != null) {
                        val wm6 = Arguments.createArray()
                        for (point in corners2) {
                            val wm7 = Arguments.createMap()
                            wm7.putInt("x", point.x)
                            wm7.putInt("y", point.y)
                            wm6.pushMap(wm7)
                        }
                        wm3.putArray("corners", wm6)
                    }
                    wm2.pushMap(wm3)
                }
                val event = Arguments.createMap()
                event.putArray("codes", wm2)
                val frame = Arguments.createMap()
                frame.putInt("width", frameWidth)
                frame.putInt("height", frameHeight)
                event.putMap("frame", frame)
                val surfaceId = ViewTagResolver.resolve(cameraView)
                // One event per call holds the "codes" array, in list order, and a "frame" map
                // with the settings' width and height.
                EventEmitter.emit(cameraView, CodeScannedEvent(surfaceId, cameraView.getId(), event, 1))
            }
            Unit
        }
        6 -> {
            val videoOrError = arg as VideoManagerModule
            val request = value as VideoRequest
            VideoManagerModule.b(target as ReadableMap, videoOrError, request)
        }
        7 -> {
            // Uses the same transition logic as the camera-state branch but keyed on the preview
            // stream: only STREAMING counts as previewing, and the shared flag is updated after
            // the event is emitted.
            val isRunning = target as Ref.BooleanRef
            val cameraView = arg as CameraViewHandle
            val state2 = value as PreviewView.StreamState
            Log.i("CameraView", "PreviewView Stream State changed to $state2")
            val currentlyPreviewing: Boolean = state2 === PreviewView.StreamState.STREAMING
            if (currentlyPreviewing != isRunning.element) {
                if (currentlyPreviewing) {
                    Log.i("CameraView", "invokeOnPreviewStarted()")
                    val surfaceId = ViewTagResolver.resolve(cameraView)
                    EventEmitter.emit(cameraView, CameraEvent(surfaceId, cameraView.getId(), 6))
                } else {
                    Log.i("CameraView", "invokeOnPreviewStopped()")
                    val surfaceId = ViewTagResolver.resolve(cameraView)
                    EventEmitter.emit(cameraView, CameraEvent(surfaceId, cameraView.getId(), 7))
                }
                isRunning.element = currentlyPreviewing
            }
            Unit
        }
        8 -> {
            val screen = target as Ref.ObjectRef<NavigationScreen?>
            val screenStack = arg as d_2
            val fragment = value as NavigationScreen
            // Since && binds before ||, this is true when the fragment is neither the referenced
            // screen nor in the stack's collection, or when its screen is INACTIVE whatever the
            // first test gives; the second cast assumes the fragment is a ScreenFragment.
            fragment != screen.element && !CollectionUtils.contains(screenStack.i, fragment) ||
                (fragment as ScreenFragment).screen.activityState === Screen.ActivityState.INACTIVE
        }
        9 -> G0_2.b.a(target as G0_2, arg as G0_2.b, value as A_2)
        else -> {
            // Every kind not matched above, negative ones included, lands here and removes pending
            // posts of the captured runnable from the holder's handler.
            val holder = target as ViewHolder
            val runnable = arg as SwitchRunnable
            holder.handler.removeCallbacks(runnable)
            Unit
        }
    }
}
