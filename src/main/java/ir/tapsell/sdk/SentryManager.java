/*
 * Sends crashes and messages that originate in this SDK to a Sentry endpoint. start installs a
 * default uncaught-exception handler that wraps whatever handler was set before. For throwables
 * whose top frame lies in the ir.tapsell.sdk package, the handler builds an exception event and
 * sends it through ErrorReporter, and sendReport does the same for a plain message. Both pick the
 * endpoint the same way: the configured Sentry URL plus an auth header derived from it, or the
 * fixed sentryDsn and sentryAuthHeader when either one is missing. getInstance returns a lazily
 * created shared instance.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SentryManager {

    /**
     * Volatile so that a thread reading it outside the lock sees a fully constructed instance as
     * soon as it is assigned.
     */
    private static volatile SentryManager instance;

    public SentryEventBuilder reportBuilder;
    /**
     * Fallback endpoint and header, used whenever there is no configured Sentry URL or that URL
     * does not match the pattern in buildAuthHeader.
     */
    public final String sentryDsn = "https://SENTRY_KEY_PLACEHOLDER@sentry.adnetwork.example/api/63/store/";
    public final String sentryAuthHeader = "Sentry sentry_version=7,sentry_client=sentry-java/1.7.14-548f5,sentry_key=SENTRY_KEY_PLACEHOLDER";

    /**
     * The unlocked null check is the fast path; only the first callers pay for the synchronized
     * createInstance.
     */
    public static SentryManager getInstance() {
        if (SentryManager.instance == null) {
            createInstance();
        }

        return SentryManager.instance;
    }

    public SentryManager() {
        this.reportBuilder = new SentryEventBuilder();
    }

    private static synchronized void createInstance() {
        // Checked again under the lock because two threads can both see null in getInstance, and
        // only the first may create the instance.
        if (SentryManager.instance == null) {
            SentryManager.instance = new SentryManager();
        }
    }

    public String getSentryUrl() {
        // Null until a configuration has been loaded, which sends reports to the fallback
        // endpoint.
        if (BannerUrlProvider.getConfiguration() != null)
            return BannerUrlProvider.getConfiguration().getSentryURL();
        return null;
    }

    private void installExceptionHandler(final Context context) {
        // Captured before replacing it so that crashes not handled here can still be passed on.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                boolean isTapsellRelated = isTapsellCrash(e);

                Logger2.logInfo(false, "SentryManager", "Uncaught exception on thread " + t.getName() +
                        " - Caused by Tapsell? " + (isTapsellRelated ? "Yes" : "No"));

                // The report is sent before deciding whether the process may die, and any failure
                // while sending is logged and swallowed so delegation below still runs.
                if (isTapsellRelated) {
                    try {
                        String sentryUrl = getSentryUrl();
                        String sentryAuth = buildAuthHeader(sentryUrl);

                        if (sentryUrl != null && sentryAuth != null) {
                            ErrorReporter.sendSentryEvent(
                                    context,
                                    reportBuilder.buildExceptionEvent(context, e, ContentScale.ERROR),
                                    sentryUrl,
                                    sentryAuth
                            );
                        } else {
                            ErrorReporter.sendSentryEvent(
                                    context,
                                    reportBuilder.buildExceptionEvent(context, e, ContentScale.ERROR),
                                    sentryDsn,
                                    sentryAuthHeader
                            );
                        }
                    } catch (Throwable exception) {
                        Logger2.logException(exception.getMessage(), exception);
                    }
                }

                // An SDK-caused crash on a background thread is swallowed: that thread ends but
                // the process keeps running. Every other crash restores the previous handler and
                // passes the crash to it; when there was no previous handler, nothing more
                // happens.
                if (isTapsellRelated && !isMainThread(t)) {
                    Logger2.logInfo(false, "SentryManager", "Tapsell related crash on background thread. Application will continue");
                } else {
                    if (previousHandler != null) {
                        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
                        previousHandler.uncaughtException(t, e);
                    }
                }
            }
        });
    }

    public String buildAuthHeader(String sentryUrl) {
        if (sentryUrl != null) {
            Pattern p = Pattern.compile("https:\\/\\/([a-z0-9]+)@[a-z]+\\.[a-z]+\\.[a-z]+\\/api\\/\\d+\\/store\\/");
            Matcher m = p.matcher(sentryUrl);
            if (m.find()) {
                String sentryKey = m.group(1);
                return "Sentry sentry_version=7,sentry_client=sentry-java/1.7.14-548f5,sentry_key=" + sentryKey;
            }
        }

        return null;
    }

    /**
     * Each call wraps the current default handler again, so crash handling only begins once this
     * has run.
     */
    public void start(Context context) {
        this.installExceptionHandler(context);
    }

    /**
     * Any failure while building or sending the message event is logged and swallowed, so
     * reporting never throws to the caller.
     */
    public void sendReport(Context context, String message, ContentScale contentScale) {
        try {
            String sentryUrl = getSentryUrl();
            String sentryAuth = buildAuthHeader(sentryUrl);

            if (sentryUrl != null && sentryAuth != null) {
                ErrorReporter.sendSentryEvent(
                        context,
                        this.reportBuilder.buildMessageEvent(context, message, contentScale),
                        sentryUrl,
                        sentryAuth
                );
            } else {
                ErrorReporter.sendSentryEvent(
                        context,
                        this.reportBuilder.buildMessageEvent(context, message, contentScale),
                        sentryDsn,
                        sentryAuthHeader
                );
            }
        } catch (Throwable exception) {
            Logger2.logException(exception.getMessage(), exception);
        }
    }

    private boolean isMainThread(Thread thread) {
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        // Compares against the thread of the main Looper, which is the Android UI thread.
        return thread.equals(mainThread);
    }

    /**
     * Only the direct cause is examined, not the whole chain, and the result depends only on
     * whether the top frame contains "ir.tapsell.sdk". A throwable with an empty stack trace is
     * not attributed to this SDK.
     */
    public boolean isTapsellCrash(Throwable e) {
        Throwable rootCause;
        // For example, an exception thrown in app code but wrapping a cause whose top frame is in
        // ir.tapsell.sdk counts as an SDK crash.
        if (e.getCause() != null) {
            rootCause = e.getCause();
        } else {
            rootCause = e;
        }
        StackTraceElement[] elements = rootCause.getStackTrace();
        for (StackTraceElement el : elements) {
            System.out.println(el.toString());
        }

        if (elements.length == 0) {
            return false;
        }
        String topLevel = elements[0].toString();

        return topLevel.contains("ir.tapsell.sdk");
    }
}
