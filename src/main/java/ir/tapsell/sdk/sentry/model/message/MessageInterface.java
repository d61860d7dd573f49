/*
 * Carries the text of a Sentry event's message in a single field. Only the nested Builder sets it,
 * and build returns the same instance the builder filled.
 */
package ir.tapsell.sdk.sentry.model.message;

/**
 * The message of an event.
 */
public class MessageInterface {
    private String message;

    public static class Builder {
        private final MessageInterface built = new MessageInterface();

        public Builder setMessage(String message) {
            built.message = message;
            return this;
        }

        public MessageInterface build() {
            return built;
        }
    }
}
