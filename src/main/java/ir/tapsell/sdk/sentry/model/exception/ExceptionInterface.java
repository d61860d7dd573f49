/*
 * Wraps the list of exception entries of a Sentry event under the JSON key values. The Builder
 * stores the caller's list itself, so later changes to that list show up in the payload.
 */
package ir.tapsell.sdk.sentry.model.exception;

import java.util.ArrayList;

/**
 * The exceptions of an event.
 */
public class ExceptionInterface {
    private ArrayList<ExceptionModel> values;

    public static class Builder {
        private final ExceptionInterface built = new ExceptionInterface();

        public Builder setValues(ArrayList<ExceptionModel> values) {
            built.values = values;
            return this;
        }

        public ExceptionInterface build() {
            return built;
        }
    }
}
