/*
 * Tag values for a Sentry event, filled through the nested Builder and written by Gson under the
 * snake_case keys given in SerializedName. The builder changes and returns one shared instance, so
 * a setter called after build still alters that object.
 */
package ir.tapsell.sdk.sentry.model;

import com.google.gson.annotations.SerializedName;

/**
 * Tags that Sentry indexes an event by.
 */
public class TagsModel {
    @SerializedName("app_id")
    private String appID;
    /**
     * An int, so a target that is never set is sent as 0 instead of being left out like an unset
     * String tag.
     */
    @SerializedName("app_target")
    private int appTarget;
    private String brand;
    @SerializedName("sdk_platform")
    private String sdkPlatform;
    @SerializedName("sdk_version")
    private String sdkVersion;

    public static class Builder {
        private final TagsModel built = new TagsModel();

        public Builder setAppID(String appID) {
            built.appID = appID;
            return this;
        }

        public Builder setAppTarget(int appTarget) {
            built.appTarget = appTarget;
            return this;
        }

        public Builder setBrand(String brand) {
            built.brand = brand;
            return this;
        }

        public Builder setSdkPlatform(String sdkPlatform) {
            built.sdkPlatform = sdkPlatform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            built.sdkVersion = sdkVersion;
            return this;
        }

        public TagsModel build() {
            return built;
        }
    }
}
