/*
 * Stamps every outgoing event with this view's ids before handing it to the React Native
 * EventDispatcher, so callers supply only the event kind and a payload builder.
 */
package app.video.events

import android.graphics.Rect
import app.viewability.ViewabilityEvent
import app.viewability.ViewabilityListener
import app.viewability.ViewabilityMode
import com.facebook.react.uimanager.events.EventDispatcher

/**
 * Adapter that translates high-level playback events into React Native event dispatcher calls.
 */
class PlayerEventDispatcher(
  val viewId: Int, val instanceId: Int, val dispatcher: EventDispatcher
) : ViewabilityListener {

  fun dispatchEvent(event: PlayerEvent, builder: Function1<Any?, Any?>) {
    dispatcher.b(DispatchedEvent(viewId, instanceId, event, builder))
  }

  override fun onViewabilityChanged(mode: ViewabilityMode, targetRect: Rect, thresholdRect: Rect, isVisible: Boolean) {
    // The argument order here is instanceId then viewId, the reverse of the DispatchedEvent built
    // in dispatchEvent.
    dispatcher.b(ViewabilityEvent(instanceId, viewId, mode, targetRect, thresholdRect, isVisible))
  }
}
