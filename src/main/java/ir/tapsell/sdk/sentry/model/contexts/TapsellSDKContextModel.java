/*
 * Describes the SDK that produced a Sentry event: version name and code, build type, plugin
 * version and platform, each under an sdk_-prefixed key. Gson writes it as the tapsell_sdk entry
 * of ContextsInterface. Values come only through the nested Builder, which fills and returns one
 * instance.
 */
package ir.tapsell.sdk.sentry.model.contexts;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK build that sent an event.
 */
public class TapsellSDKContextModel {
    @SerializedName("sdk_version_name")
    private String sdkVersionName;
    /**
     * An int, so a code that is never set is written as 0, while unset String fields stay null and
     * are skipped.
     */
    @SerializedName("sdk_version_code")
    private int sdkVersionCode;
    @SerializedName("sdk_build_type")
    private String sdkBuildType;
    @SerializedName("sdk_plugin_version")
    private String sdkPluginVersion;
    @SerializedName("sdk_platform")
    private String sdkPlatform;

    public static class Builder {
        private final TapsellSDKContextModel built = new TapsellSDKContextModel();

        public Builder setSdkVersionName(String sdkVersionName) {
            built.sdkVersionName = sdkVersionName;
            return this;
        }

        public Builder setSdkVersionCode(int sdkVersionCode) {
            built.sdkVersionCode = sdkVersionCode;
            return this;
        }

        public Builder setSdkBuildType(String sdkBuildType) {
            built.sdkBuildType = sdkBuildType;
            return this;
        }

        public Builder setSdkPluginVersion(String sdkPluginVersion) {
            built.sdkPluginVersion = sdkPluginVersion;
            return this;
        }

        public Builder setSdkPlatform(String sdkPlatform) {
            built.sdkPlatform = sdkPlatform;
            return this;
        }

        public TapsellSDKContextModel build() {
            return built;
        }
    }
}
