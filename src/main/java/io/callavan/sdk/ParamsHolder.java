/*
 * Holds a boxed enabled flag, which may be null, plus two empty string maps created per instance
 * for callback and partner parameters.
 */
package io.callavan.sdk;

import java.util.HashMap;

public final class ParamsHolder {

    public final Boolean enabled;
    public final HashMap<String, String> callbackParams;
    public final HashMap<String, String> partnerParams;

    public ParamsHolder(Boolean enabled) {
        this.enabled = enabled;
        this.callbackParams = new HashMap<>();
        this.partnerParams = new HashMap<>();
    }

}
