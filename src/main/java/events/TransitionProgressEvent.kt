/*
 * Reports a screen transition's progress to JavaScript as a React Native view event for the given
 * surface and view tag.
 */
package events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** A screen's transition progress (0 to 1), sent to JS as "topTransitionProgress". */
class TransitionProgressEvent(
    surfaceId: Int,
    viewTag: Int,
    private val progress: Float,
    private val closing: Boolean,
    private val goingForward: Boolean,
    private val coalescingKey: Short,
) : Event<TransitionProgressEvent>(surfaceId, viewTag) {
    override fun getEventName() = "topTransitionProgress"

    /**
     * Events sharing this key can be coalesced by React.
     */
    override fun getCoalescingKey() = coalescingKey

    override fun getEventData(): WritableMap = Arguments.createMap().apply {
        putDouble("progress", progress.toDouble())
        // Flags go as 1 or 0 ints rather than booleans.
        putInt("closing", if (closing) 1 else 0)
        putInt("goingForward", if (goingForward) 1 else 0)
    }
}
