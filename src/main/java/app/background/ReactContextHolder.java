/*
 * Holds one ReactApplicationContext, set at construction in a final field and never changed.
 */
package app.background;

import com.facebook.react.bridge.ReactApplicationContext;

public final class ReactContextHolder {
    public final ReactApplicationContext reactContext;

    public ReactContextHolder(ReactApplicationContext reactApplicationContext) {
        this.reactContext = reactApplicationContext;
    }
}
