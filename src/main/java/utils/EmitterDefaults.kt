@file:JvmName("EmitterDefaults")

package utils

import bridge.EventEmitter
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

/** The emitters' common send: the event goes to JavaScript's device event emitter. */
fun sendEvent(emitter: EventEmitter, type: String, map: WritableMap?) {
    emitter.context?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(type, map)
}
