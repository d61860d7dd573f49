/*
 * Abstract base for UI events that stores the native and JS event names given at construction and
 * reports them through EventDescriptor; subclasses supply their payload by overriding
 * getEventData.
 */
package events;

import uievents.Event;
import eventapi.EventDescriptor;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public abstract class BaseEvent extends Event implements EventDescriptor {
  public final String eventName;
  public final String eventJsName;

  public BaseEvent(int surfaceId, int viewTag, String eventName, String eventJsName) {
    super(surfaceId, viewTag);
    this.eventName = eventName;
    this.eventJsName = eventJsName;
  }

  @Override
  public final String getEventName() {
    return eventName;
  }

  @Override
  public final String getJsEventName() {
    return eventJsName;
  }

  @Override
  public final short getCoalescingKey() {
    // Every instance returns the same key, 0, and subclasses cannot change it because the method
    // is final.
    return 0;
  }

  @Override
  public WritableMap getEventData() {
    return Arguments.createMap();
  }
}
