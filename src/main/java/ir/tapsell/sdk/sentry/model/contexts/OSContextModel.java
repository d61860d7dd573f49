/*
 * The operating-system part of a Sentry event's contexts: build, name, version, a rooted flag and
 * the kernel version under kernel_version. The nested Builder fills one instance and returns it
 * from build; unset strings stay null, and Gson drops them by default.
 */
package ir.tapsell.sdk.sentry.model.contexts;

import com.google.gson.annotations.SerializedName;

/**
 * The operating system an event happened on.
 */
public class OSContextModel {
    private String build;
    private String name;
    private String version;
    /**
     * A primitive boolean, so an unset value is sent as false instead of being omitted.
     */
    private boolean rooted;
    @SerializedName("kernel_version")
    private String kernelVersion;

    public static class Builder {
        private final OSContextModel built = new OSContextModel();

        public Builder setBuild(String build) {
            built.build = build;
            return this;
        }

        public Builder setName(String name) {
            built.name = name;
            return this;
        }

        public Builder setVersion(String version) {
            built.version = version;
            return this;
        }

        public Builder setRooted(boolean rooted) {
            built.rooted = rooted;
            return this;
        }

        public Builder setKernelVersion(String kernelVersion) {
            built.kernelVersion = kernelVersion;
            return this;
        }

        public OSContextModel build() {
            return built;
        }
    }
}
