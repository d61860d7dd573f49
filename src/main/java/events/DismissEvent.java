/*
 * Dismiss event named topDismiss on the native side and onDismiss in JS, whose payload carries the
 * nativeDismiss flag set at construction.
 */
package events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import io.sentry.hints.j_2;

public final class DismissEvent extends BaseEvent {
  public static final j_2 dismissEvent = new j_2(19);
  public final boolean nativeDismiss;

  public DismissEvent(int surfaceId, int viewTag, boolean nativeDismiss) {
    super(surfaceId, viewTag, "topDismiss", "onDismiss");
    this.nativeDismiss = nativeDismiss;
  }

  @Override
  public final WritableMap getEventData() {
    WritableMap data = Arguments.createMap();
    // The payload is a new map holding only this one boolean key.
    data.putBoolean("isNativeDismiss", nativeDismiss);
    return data;
  }
}
