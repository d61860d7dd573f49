/*
 * Dispatches on switchIndex to one of sixteen small jobs, casting the untyped payload to the type
 * that branch expects, so a payload of the wrong type for its index throws ClassCastException at
 * the cast. Some branches return a value: a system service, a stored value, a listener's result or
 * a database helper. The others act only for their side effects and return Unit. Several branches
 * only schedule work or post it to the primary executor instead of doing it inline. Any index
 * above 14, and any negative index, falls through to building a database open helper.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.view.View
import android.webkit.ConsoleMessage
import com.google.firebase.messaging.p_2
import ads.core.AppStatusParser
import ads.core.Durations
import datastore.SharedStore
import app.dispatch4.DispatchHolder
import functions.Producer
import app.collections.executeOnPrimary
import app.common.singletonList2
import holders.WebViewHolder
import io.sentry.internal.debugmeta.c_2
import ir.tapsell.mediation.AdEventNotifier
import ir.tapsell.mediation.AdNetworkManager
import ir.tapsell.mediation.AdNetworkMediator
import ir.tapsell.mediation.PromiseHolder
import ir.tapsell.mediation.PromiseResolveAction
import ir.tapsell.mediation.ProxyRouter
import ir.tapsell.mediation.proxy.ProxyData
import ir.tapsell.sentry.ReportManager
import ir.tapsell.sentry.SentryLogger
import java.io.File
import taskdefs.PeriodicTaskOptions
import jobs.UserIdEvent
import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Tag
import mediator.Mediator
import persistence.DatabaseStore
import app.core.TelephonyProvider
import app.core.ContextHolder
import registry.AdRegistry
import app.sqlite.DatabaseHelper
import app.sqlite.OpenHelperWrapper
import persistence.RemoteConfig
import persistence.onConfigChangeListener
import app.adinit.TimeoutInitializer

// Runs one of several small tasks on the payload, picked by switchIndex.
internal class BillboardTask(
    val payload: Any,
    val switchIndex: Int,
) : Producer<Any?> {
    override fun invoke(): Any? =
        when (switchIndex) {
            0 -> {
                val consoleMessage = payload as ConsoleMessage
                // Sends the page's JavaScript console message to the log under the Billboard and
                // Javascript tags, keeping the source id and line number as extras so the message
                // can be traced to its origin.
                LogEvent(
                    Log2,
                    consoleMessage.message(),
                    setOf(Tag("Billboard"), Tag("Javascript")),
                    when (consoleMessage.messageLevel()) {
                        // TIP maps to TRACE, and any level not listed here falls back to WARN.
                        ConsoleMessage.MessageLevel.LOG -> LogLevel.INFO
                        ConsoleMessage.MessageLevel.WARNING -> LogLevel.WARN
                        ConsoleMessage.MessageLevel.ERROR -> LogLevel.ERROR
                        ConsoleMessage.MessageLevel.DEBUG -> LogLevel.DEBUG
                        ConsoleMessage.MessageLevel.TIP -> LogLevel.TRACE
                        else -> LogLevel.WARN
                    },
                    extras =
                        mapOf(
                            "SourceId" to consoleMessage.sourceId(),
                            "LineNumber" to consoleMessage.lineNumber(),
                        ),
                ).dispatch()
                Unit
            }

            1 -> {
                // The casts are to a nullable type, so a holder whose web view is null does
                // nothing, while a web view of another type throws.
                val holder = payload as WebViewHolder
                (holder.webView as BillboardWebView?)?.visibility = View.GONE
                (holder.webView as BillboardWebView?)?.invalidate()
                Unit
            }

            // Returns the connectivity service looked up through the held context, or null if that
            // service is not a ConnectivityManager.
            2 -> {
                ((payload as ContextHolder).context as Context).getSystemService(Context.CONNECTIVITY_SERVICE)
                    as? ConnectivityManager
            }

            3 -> {
                // Refreshes the router's hosts from its remote source, passing one fixed ProxyData
                // entry as the list argument. Only after the new hosts are set are proxied and
                // proxyHosts recomputed from the router.
                val router = payload as ProxyRouter
                router.hosts = (router.remote.getProxyList(
                    singletonList2(
                        ProxyData(
                            host = "relay.gateway.example",
                            port = 43129,
                        ),
                    ),
                ))
                router.proxied = router.getProxies()
                router.proxyHosts = router.getProxiedHosts()
                Unit
            }

            4 -> {
                val holder = payload as PromiseHolder
                // The promise is resolved with the "App is inactive." reason on the primary
                // executor, not on the calling thread.
                executeOnPrimary(
                    Producer {
                        PromiseResolveAction(
                            callback = holder,
                            reason = "App is inactive.",
                            action = 0,
                        )()
                    },
                )
                Unit
            }

            // Goes through the application context, and yields null when the service is not a
            // TelephonyManager.
            5 -> {
                ((payload as TelephonyProvider).context as Context).applicationContext.getSystemService(Context.TELEPHONY_SERVICE)
                    as? TelephonyManager
            }

            6 -> {
                // Returns whatever SharedStore.readValue reads from the store carried by the
                // payload.
                SharedStore.readValue((payload as p_2).c as SharedStore)
            }

            // Schedules a registry sync only when the app is not disabled and no zone has a waterfall.
            // `or` does not short-circuit, so both checks always run.
            7 -> {
                // For example, an enabled app with an empty waterfalls collection gets a sync
                // scheduled, while a disabled app or any waterfall entry skips it.
                val instance = payload as AdRegistry
                if (AppStatusParser
                        .parseAppStatus(instance.componentRegistry)
                        .isDisabled() or
                    !instance.waterfalls.isEmpty()
                ) {
                    Unit
                } else {
                    (instance.dispatchHolder as DispatchHolder).scheduleTaskWithOptions(UserIdEvent.REGISTRY_SYNC)
                    Unit
                }
            }

            8 -> {
                val initializer = payload as AdNetworkMediator
                // Schedules a mediation sync through the activity holder unless the stored config
                // marks the app disabled.
                if (AppStatusParser.parseAppStatus(initializer.configStorage).isDisabled()) {
                    Unit
                } else {
                    initializer.activityHolder.scheduleTaskWithOptions(UserIdEvent.MEDIATION_SYNC)
                    Unit
                }
            }

            9 -> {
                val manager = payload as AdNetworkManager
                // Logs the keys of the registered network adapters at INFO level, with the event
                // marked silent before it is dispatched.
                LogEvent(Log2, level = LogLevel.INFO).apply {
                    message = "Adapter registration completed"
                    addTags(arrayOf(Tag("Mediator"), Tag("Adapter")))
                    putExtra(manager.networkAdapters.keys, "Available Adapters")
                    isSilent = true
                }.dispatch()
                Unit
            }

            10 -> {
                val reportManager = payload as ReportManager
                val sentryConfig = reportManager.config
                val reportScheduler = reportManager.scheduler
                // Reporting defaults to off when the config holds no sentryReportEnabled value,
                // and in that case the periodic report task is cancelled.
                val reportingEnabled =
                    sentryConfig.config.getBoolean(
                        "sentryReportEnabled",
                        false,
                    )
                if (!reportingEnabled) {
                    reportScheduler.cancelTask("tapsell_sentry_report")
                } else {
                    // When reporting is on, the periodic report is scheduled with the configured
                    // sentryReportInterval, falling back to Durations.of(7L) when none is set.
                    val interval =
                        sentryConfig.config.getDuration(
                            "sentryReportInterval",
                            Durations.of(7L),
                        )
                    reportScheduler.schedulePeriodic(PeriodicTaskOptions(interval, 1))
                }
                Unit
            }

            11 -> {
                (payload as SentryLogger).refreshFromConfig()
                Unit
            }

            12 -> {
                val listener = payload as RemoteConfig
                val key = listener.key
                val db = listener.store as DatabaseStore
                // The store is opened and its tables are ensured before the writable database is
                // fetched, so the listener receives a ready database along with the key. The
                // listener's result becomes this branch's result.
                db.ensureOpen()
                db.ensureTables()
                db.helper.writableDatabase.onConfigChangeListener(key)
            }

            13 -> {
                val data = payload as c_2
                // Posts an AdEventNotifier built from the payload's mediator and string to the
                // primary executor.
                executeOnPrimary(AdEventNotifier(data.b as Mediator, data.c as String, 10))
                Unit
            }

            14 -> {
                (payload as TimeoutInitializer).reportFailure("Tapsell timeout")
                Unit
            }

            else -> {
                val wrapper = payload as OpenHelperWrapper
                val name = wrapper.name
                val helper: DatabaseHelper
                // A named database may be placed in the no-backup directory.
                if (name != null && wrapper.useNoBackupDirectory) {
                    val noBackupFilesDir = wrapper.context.noBackupFilesDir
                    val file = File(noBackupFilesDir, name)
                    helper =
                        DatabaseHelper(
                            wrapper,
                            file,
                            wrapper.callback,
                            false,
                        )
                } else {
                    // Otherwise the path is the bare name as a File, or null when the name is
                    // null.
                    helper =
                        DatabaseHelper(
                            wrapper,
                            wrapper.name?.let(::File),
                            wrapper.callback,
                            false,
                        )
                }
                // Write-ahead logging follows the wrapper's setting on both paths, and the
                // configured helper is returned.
                helper.setWriteAheadLoggingEnabled(wrapper.writeAheadLoggingEnabled)
                helper
            }
        }
}
