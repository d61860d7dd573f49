/*
 * Holds the ordered frames of one exception for Gson to write under frames. The Builder keeps the
 * caller's list object rather than a copy, so that list's order is the order sent.
 */
package ir.tapsell.sdk.sentry.model.stacktrace;

import java.util.ArrayList;

/**
 * The frames of an exception.
 */
public class StackTraceInterface {
    private ArrayList<StackFrameModel> frames;

    public static class Builder {
        private final StackTraceInterface built = new StackTraceInterface();

        public Builder setFrames(ArrayList<StackFrameModel> frames) {
            built.frames = frames;
            return this;
        }

        public StackTraceInterface build() {
            return built;
        }
    }
}
