/*
 * Turns ad closed and show failure notices into named events on the inherited eventDispatcher,
 * each with a map holding a nullable ad id and either the completion state's ordinal or a message.
 */
package ir.tapsell.mediation.adapter.legacy

import bridge.EventEmitter
import com.facebook.react.bridge.Arguments
import completion.CompletionState
import emitter.BaseEmitter

class BillboardEventEmitter(eventDispatcher: EventEmitter) :
  BaseEmitter(eventDispatcher) {
  fun sendAdClosed(adId: String?, completionState: CompletionState) {
    eventDispatcher.sendEvent("onAdClosed", Arguments.createMap().apply {
      putString("adId", adId)
      putInt("completionState", completionState.ordinal)
    })
  }

  fun sendFailedShow(adId: String?, message: String) {
    eventDispatcher.sendEvent("onFailedShow", Arguments.createMap().apply {
      putString("adId", adId)
      putString("message", message)
    })
  }
}
