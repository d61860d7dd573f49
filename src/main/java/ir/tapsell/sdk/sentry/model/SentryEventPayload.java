/*
 * Holds one Sentry event for Gson to serialize: id, timestamp, platform and level, plus nested
 * SDK, contexts, exception, message and tag objects. The fields are private and only the nested
 * Builder writes them; it fills a single instance and returns it from build. A field that is never
 * set stays null, and Gson's default settings leave it out of the JSON.
 */
package ir.tapsell.sdk.sentry.model;

import com.google.gson.annotations.SerializedName;
import ir.tapsell.sdk.sentry.model.contexts.ContextsInterface;
import ir.tapsell.sdk.sentry.model.exception.ExceptionInterface;
import ir.tapsell.sdk.sentry.model.message.MessageInterface;
import ir.tapsell.sdk.sentry.model.sdk.SDKInterface;

/**
 * A crash or message event as Sentry's store endpoint takes it.
 */
public class SentryEventPayload {
    /**
     * Written as event_id; the other fields use their Java names as JSON keys.
     */
    @SerializedName("event_id")
    private String eventID;
    private String timestamp;
    private String platform;
    private String level;
    private SDKInterface sdk;
    private ContextsInterface contexts;
    private ExceptionInterface exception;
    private MessageInterface message;
    private TagsModel tags;

    public static class Builder {
        /**
         * Every setter writes into this one instance. build therefore returns the same object each
         * time, and a setter called after build still changes a payload already handed out.
         */
        private final SentryEventPayload built = new SentryEventPayload();

        public Builder setEventID(String eventID) {
            built.eventID = eventID;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            built.timestamp = timestamp;
            return this;
        }

        public Builder setPlatform(String platform) {
            built.platform = platform;
            return this;
        }

        public Builder setLevel(String level) {
            built.level = level;
            return this;
        }

        public Builder setSdk(SDKInterface sdk) {
            built.sdk = sdk;
            return this;
        }

        public Builder setContexts(ContextsInterface contexts) {
            built.contexts = contexts;
            return this;
        }

        public Builder setException(ExceptionInterface exception) {
            built.exception = exception;
            return this;
        }

        public Builder setMessage(MessageInterface message) {
            built.message = message;
            return this;
        }

        public Builder setTags(TagsModel tags) {
            built.tags = tags;
            return this;
        }

        public SentryEventPayload build() {
            return built;
        }
    }
}
