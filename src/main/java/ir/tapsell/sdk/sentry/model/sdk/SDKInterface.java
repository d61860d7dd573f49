/*
 * Names the reporting client and its version for a Sentry event. Both fields are set only through
 * the nested Builder; a field left unset stays null and Gson omits it by default.
 */
package ir.tapsell.sdk.sentry.model.sdk;

/**
 * The reporting client's name and version.
 */
public class SDKInterface {
    private String name;
    private String version;

    public static class Builder {
        private final SDKInterface built = new SDKInterface();

        public Builder setName(String name) {
            built.name = name;
            return this;
        }

        public Builder setVersion(String version) {
            built.version = version;
            return this;
        }

        public SDKInterface build() {
            return built;
        }
    }
}
