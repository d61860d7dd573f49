/*
 * One stack-trace frame for a Sentry event: file, function, line number, module and an in_app
 * flag. The nested Builder fills one instance and returns it from build.
 */
package ir.tapsell.sdk.sentry.model.stacktrace;

import com.google.gson.annotations.SerializedName;

/**
 * One frame of a stack trace.
 */
public class StackFrameModel {
    private String filename;
    private String function;
    /**
     * An int with no check, so a line number that is never set is written as 0.
     */
    private int lineno;
    private String module;
    /**
     * Written as in_app, and false when never set because it is a primitive boolean.
     */
    @SerializedName("in_app")
    private boolean inApp;

    public static class Builder {
        private final StackFrameModel built = new StackFrameModel();

        public Builder setFilename(String filename) {
            built.filename = filename;
            return this;
        }

        public Builder setFunction(String function) {
            built.function = function;
            return this;
        }

        public Builder setLineno(int lineno) {
            built.lineno = lineno;
            return this;
        }

        public Builder setModule(String module) {
            built.module = module;
            return this;
        }

        public Builder setInApp(boolean inApp) {
            built.inApp = inApp;
            return this;
        }

        public StackFrameModel build() {
            return built;
        }
    }
}
