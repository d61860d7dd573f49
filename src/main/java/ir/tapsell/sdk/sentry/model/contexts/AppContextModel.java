/*
 * The app context of a Sentry event: name, identifier and version, written by Gson as app_name,
 * app_identifier and app_version. Only the nested Builder sets them, and unset fields stay null
 * and are omitted by default.
 */
package ir.tapsell.sdk.sentry.model.contexts;

import com.google.gson.annotations.SerializedName;

/**
 * The host app of an event.
 */
public class AppContextModel {
    @SerializedName("app_name")
    private String appName;
    @SerializedName("app_identifier")
    private String appIdentifier;
    @SerializedName("app_version")
    private String appVersion;

    public static class Builder {
        /**
         * build returns this same instance, so one Builder yields one shared object.
         */
        private final AppContextModel built = new AppContextModel();

        public Builder setAppName(String appName) {
            built.appName = appName;
            return this;
        }

        public Builder setAppIdentifier(String appIdentifier) {
            built.appIdentifier = appIdentifier;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            built.appVersion = appVersion;
            return this;
        }

        public AppContextModel build() {
            return built;
        }
    }
}
