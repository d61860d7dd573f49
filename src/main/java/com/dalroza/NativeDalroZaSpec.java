/*
 * Abstract React Native module base, registered under the name DalroZa. Subclasses implement open,
 * which receives a file path, an options map and a promise. emitOnViewerDidDismiss pushes the
 * onViewerDidDismiss event through the event emitter callback the base class inherits.
 */
package com.dalroza;

import com.facebook.proguard.annotations.DoNotStrip;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeDalroZaSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DalroZa";

  public NativeDalroZaSpec(ReactApplicationContext context) {
    super(context);
  }

  @ReactMethod
  @DoNotStrip
  public abstract void open(String filePath, ReadableMap options, Promise promise);

  public final void emitOnViewerDidDismiss() {
    mEventEmitterCallback.invoke("onViewerDidDismiss");
  }

  @Override
  public String getName() {
    return NAME;
  }
}
