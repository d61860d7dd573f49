/*
 * Groups the device, app, OS and SDK contexts of a Sentry event into one object, which Gson writes
 * as the contexts field of SentryEventPayload. The nested Builder sets each part on a single
 * instance, and any part left unset stays null.
 */
package ir.tapsell.sdk.sentry.model.contexts;

import com.google.gson.annotations.SerializedName;

/**
 * The device, app, OS and SDK an event happened in.
 */
public class ContextsInterface {
    private DeviceContextModel device;
    private AppContextModel app;
    private OSContextModel os;
    /**
     * Written under the key tapsell_sdk; the other three parts keep their field names.
     */
    @SerializedName("tapsell_sdk")
    private TapsellSDKContextModel tapsellSDK;

    public static class Builder {
        private final ContextsInterface built = new ContextsInterface();

        public Builder setDevice(DeviceContextModel device) {
            built.device = device;
            return this;
        }

        public Builder setApp(AppContextModel app) {
            built.app = app;
            return this;
        }

        public Builder setOs(OSContextModel os) {
            built.os = os;
            return this;
        }

        public Builder setTapsellSDK(TapsellSDKContextModel tapsellSDK) {
            built.tapsellSDK = tapsellSDK;
            return this;
        }

        public ContextsInterface build() {
            return built;
        }
    }
}
