/*
 * Sends log events to Android logcat, filtered by a minimum level that is read from remote
 * configuration on every dispatch. dispatch reads "logcatLogLevel", defaulting to INFO, and
 * compares it with the event's parent level or, failing that, its own level. It then builds a tag
 * and message and calls the Log method that matches that level. The "logcatLogDataEnabled" flag
 * adds the event's joined tags to the tag and appends its extras to the message.
 */
package ir.tapsell.core;

import android.util.Log;

import app.storage.ComponentRegistry;
import app.storage.RemoteConfig;

import logging.LogEvent;
import logging.LogLevel;
import logging.Logger2;
import logging.Tag;

import kotlin.text.StringsKt;

/**
 * Android logcat implementation of {@link Logger2}.
 * Writes to logcat, filtered by SDK log level and optional data logging.
 */
public final class LogcatLogger implements Logger2 {

    public final ComponentRegistry registry;

    public LogcatLogger(ComponentRegistry registry) {
        this.registry = registry;
    }

    /**
     * Dispatches the event to logcat if it passes level filtering.
     */
    @Override
    public final void dispatch(LogEvent event) {
        LogLevel level = event.level;
        // Settings are fetched through the registry on each call rather than cached, so a config
        // change applies to the next event.
        RemoteConfig rc = this.registry;
        String sdkLevel = rc.getString("logcatLogLevel", "");
        // An empty setting counts as unset, which keeps the INFO default.
        if (sdkLevel.length() <= 0) {
            sdkLevel = null;
        }

        LogLevel minLevel = LogLevel.INFO;
        if (sdkLevel != null) {
            try {
                minLevel = LogLevel.valueOf(sdkLevel);
            } catch (IllegalArgumentException ignored) {
                // Not a level name: INFO stays.
            }
        }

        // Compare against the parent level when set, otherwise against the event's own level.
        LogLevel effLevel = event.parentLevel;
        if (effLevel == null) {
            effLevel = level;
        }

        // compareTo uses LogLevel's declaration order, so the event is logged only when its level
        // is declared at or after the minimum.
        if (minLevel.compareTo(effLevel) <= 0) {
            String tag;
            if (!rc.getBoolean("logcatLogDataEnabled", false)) {
                tag = "Tapsell";
            } else {
                StringBuilder tagsJoined = new StringBuilder();
                for (Tag eventTag : event.tags) {
                    if (tagsJoined.length() > 0) {
                        tagsJoined.append(" , ");
                    }
                    tagsJoined.append(eventTag.getValue());
                }
                // The tag is "Tapsell " plus at most 23 characters of the joined tags; for
                // example, tags A and B give "Tapsell A , B".
                tag = "Tapsell ".concat(StringsKt.take(tagsJoined.toString(), 23));
            }

            String message = event.message;
            Throwable throwable = event.throwable;
            // Extras follow two spaces when data logging is on or the event is silent, so a silent
            // event shows its extras even under the plain tag.
            if (rc.getBoolean("logcatLogDataEnabled", false) || event.isSilent) {
                StringBuilder sb = new StringBuilder().append(message).append("  ");
                sb.append(event.extras);
                message = sb.toString();
            }

            // This branch turns a null message into an empty string; the throwable branch passes
            // the message unchanged, except WTF, which falls back to the throwable-only overload.
            if (throwable == null) {
                LogLevel effectiveLevel2 = event.parentLevel;
                if (effectiveLevel2 == null) {
                    effectiveLevel2 = level;
                }

                // The level is recomputed the same way as the filter level, so the logcat priority
                // matches the level that passed the check.
                switch (effectiveLevel2) {
                    case TRACE:
                        Log.v(tag, message != null ? message : "");
                        return;
                    case DEBUG:
                        Log.d(tag, message != null ? message : "");
                        return;
                    case INFO:
                        Log.i(tag, message != null ? message : "");
                        return;
                    case WARN:
                        Log.w(tag, message != null ? message : "");
                        return;
                    case ERROR:
                        Log.e(tag, message != null ? message : "");
                        return;
                    case WTF:
                        Log.wtf(tag, message != null ? message : "");
                        return;
                }
            } else {
                // with throwable
                LogLevel effectiveLevel2 = event.parentLevel;
                if (effectiveLevel2 == null) {
                    effectiveLevel2 = level;
                }

                switch (effectiveLevel2) {
                    case TRACE:
                        Log.v(tag, message, throwable);
                        return;
                    case DEBUG:
                        Log.d(tag, message, throwable);
                        return;
                    case INFO:
                        Log.i(tag, message, throwable);
                        return;
                    case WARN:
                        Log.w(tag, message, throwable);
                        return;
                    case ERROR:
                        Log.e(tag, message, throwable);
                        return;
                    case WTF:
                        if (message != null) {
                            Log.wtf(tag, message, throwable);
                        } else {
                            Log.wtf(tag, throwable);
                        }
                        return;
                }
            }
        }
    }
}
