/*
 * One exception entry in a Sentry event: type and value are plain strings, and stacktrace holds
 * its frames. The nested Builder fills a single instance and returns it from build; anything unset
 * stays null and Gson leaves it out by default.
 */
package ir.tapsell.sdk.sentry.model.exception;

import ir.tapsell.sdk.sentry.model.stacktrace.StackTraceInterface;

/**
 * One exception: its class, message and frames.
 */
public class ExceptionModel {
    private String type;
    private String value;
    private StackTraceInterface stacktrace;

    public static class Builder {
        private final ExceptionModel built = new ExceptionModel();

        public Builder setType(String type) {
            built.type = type;
            return this;
        }

        public Builder setValue(String value) {
            built.value = value;
            return this;
        }

        public Builder setStacktrace(StackTraceInterface stacktrace) {
            built.stacktrace = stacktrace;
            return this;
        }

        public ExceptionModel build() {
            return built;
        }
    }
}
