/*
 * Wraps one ReactApplicationContext, which is set once in the constructor and exposed as a final
 * public field.
 */
package request;

import com.facebook.react.bridge.ReactApplicationContext;

import org.jetbrains.annotations.NotNull;

public final class ReactContextHolder {
    @NotNull
    public final ReactApplicationContext reactContext;

    public ReactContextHolder(@NotNull ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }
}
