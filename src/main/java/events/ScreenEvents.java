/*
 * Event type with caller-chosen native and JS names and no payload of its own, so getEventData
 * keeps BaseEvent's empty map. The class also holds five shared static objects, each built with
 * the same constructor argument.
 */
package events;

import app.platform.PlatformAdapter;
import bridge.AppearHandler;
import app.bridge7.FlagProvider;
import dispatch.ServiceDispatcher;
import io.callavan.sdk.DismissType;

public final class ScreenEvents extends BaseEvent {
  public static final PlatformAdapter sheetEvent = new PlatformAdapter(19);
  public static final DismissType dismissEvent = new DismissType(19);
  public static final AppearHandler appearEvent = new AppearHandler(19);
  public static final FlagProvider backEvent = new FlagProvider(19);
  public static final ServiceDispatcher gestureEvent = new ServiceDispatcher(19);

  public ScreenEvents(int surfaceId, int viewTag, String eventName, String eventJsName) {
    super(surfaceId, viewTag, eventName, eventJsName);
  }

}
