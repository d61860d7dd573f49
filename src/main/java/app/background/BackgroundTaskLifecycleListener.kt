/*
 * When the React host is destroyed, releases the background wake lock if it is still held and
 * emits backgroundTaskExpired with the current task id. Resume and pause do nothing.
 */
package app.background

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.modules.core.DeviceEventManagerModule
import app.video.CompressorEvents

class BackgroundTaskLifecycleListener : LifecycleEventListener {
    override fun onHostResume() {
        // no‐op
    }

    override fun onHostPause() {
        // no‐op
    }

    override fun onHostDestroy() {
        if (VideoSizeCalculator.wakeLock.isHeld) {
            VideoSizeCalculator.wakeLock.release()
            val taskId = VideoSizeCalculator.currentTaskId
            CompressorEvents.reactContext
                ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("backgroundTaskExpired", taskId)
        }
    }
}
