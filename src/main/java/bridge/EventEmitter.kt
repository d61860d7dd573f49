package bridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap

/**
 * Sends events to JavaScript through the React context it holds; until a React module hands it
 * the context, nothing is sent.
 */
interface EventEmitter {
    val context: ReactApplicationContext?

    fun sendEvent(type: String, map: WritableMap?)
}
