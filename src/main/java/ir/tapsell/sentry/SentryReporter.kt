/*
 * Builds a Sentry event from a message, a level, extra values and an optional throwable, filling
 * tags and contexts from the app's package data, Build constants, resources and a memory reading.
 * sendEvent serializes three JSON lines with the shared Moshi and joins them with newlines: an
 * envelope header with a fresh event id, the current UTC time and config.dsn; an item header; and
 * the event itself. The text is posted to config.envelopeUrl through apiClient.api, which must
 * already be assigned. The returned Call is left for the caller to run.
 */
package ir.tapsell.sentry

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.core.ContextHolder
import ir.tapsell.sentry.model.Header1Model
import ir.tapsell.sentry.model.Header2Model
import ir.tapsell.sentry.model.SentryEventModel
import ir.tapsell.sentry.model.SentryEventModel.ContextModel
import ir.tapsell.sentry.model.SentryEventModel.ExceptionModel
import ir.tapsell.sentry.model.SentryEventModel.ExceptionModel.Item.StackTraceModel
import logging.LogLevel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Sends one event as a Sentry envelope (its header, the item header and the event) to the
 * config's envelopeUrl.
 */
internal class SentryReporter(
    private val apiClient: SentryApiClient,
    private val config: SentryConfig,
    private val context: Context,
) {
    fun sendEvent(message: String, level: LogLevel, extra: Map<String, Any?>, throwable: Throwable?): Call<Any?> {
        // Maps log levels to Sentry's names: WARN becomes warning, WTF becomes fatal and TRACE
        // becomes debug. Any other level uses its enum name lowercased with Locale.ROOT, which
        // avoids locale-specific case rules.
        val levelName = when (level) {
            LogLevel.WARN -> "warning"
            LogLevel.WTF -> "fatal"
            LogLevel.TRACE -> "debug"
            else -> level.name.lowercase(Locale.ROOT)
        }
        // The event below is built from these reads. extra drops entries whose value is null.
        // Orientation is landscape only for ORIENTATION_LANDSCAPE and portrait otherwise. The
        // simulator flag is true when Build.FINGERPRINT contains generic.
        val appInfo = context.applicationInfo
        // Looks up this app's own package; flags 0 request no extra data.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // The cast to MemoryInfo? gives null when the supplier returns null. Every memory field in
        // the device model then falls back to null through the safe calls.
        val memory = MemoryInfoSupplier(ContextHolder().also { it.context = context }, 1).invoke() as MemoryInfo?
        val event = SentryEventModel(
            platform = "java",
            level = levelName,
            release = SDK_VERSION,
            tags = SentryEventModel.TagsModel(
                Build.BRAND, context.packageName, "android", appInfo.targetSdkVersion, appInfo.minSdkVersion,
                levelName, "Android ${Build.VERSION.RELEASE}",
            ),
            message = message,
            modules = SentryEventModel.ModulesModel(SDK_VERSION),
            contexts = ContextModel(
                ContextModel.AppModel(
                    context.packageManager.getApplicationLabel(appInfo).toString(), context.packageName,
                    packageInfo.versionName, packageInfo.longVersionCode, appInfo.minSdkVersion, appInfo.targetSdkVersion,
                ),
                ContextModel.OsModel("Android", Build.VERSION.RELEASE, Build.VERSION.SDK_INT, null),
                ContextModel.DeviceModel(
                    Build.BRAND, Build.MODEL, Build.DEVICE, Build.SUPPORTED_ABIS.firstOrNull(), Build.MANUFACTURER,
                    if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait",
                    memory?.total, memory?.available, memory?.low, Build.FINGERPRINT.contains("generic"),
                    context.resources.displayMetrics.densityDpi, null,
                    "${context.resources.displayMetrics.widthPixels}x${context.resources.displayMetrics.heightPixels}",
                ),
                null,
            ),
            extra = extra.mapNotNull { (key, value) -> value?.let { key to it } }.toMap(),
            exception = throwable?.let { ExceptionModel(exceptionItems(it)) },
        )
        val moshi = apiClient.moshi
        // The pattern gives millisecond precision with a literal Z, which matches the value only
        // because the formatter's zone is set to UTC. Locale.US keeps the digits ASCII.
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // A UUID string of 36 characters loses its four hyphens, leaving the 32 hex digits used as
        // the event id. Header2Model is written with its default values.
        val envelope = listOf(
            moshi.adapter(Header1Model::class.java).toJson(Header1Model(UUID.randomUUID().toString().replace("-", ""), time.format(Date()), config.dsn)),
            moshi.adapter(Header2Model::class.java).toJson(Header2Model()),
            moshi.adapter(SentryEventModel::class.java).toJson(event),
        ).joinToString("\n")
        // The envelope content type marks the body as newline-separated items; the Call is
        // returned without being sent.
        return apiClient.api.postReport(config.envelopeUrl, envelope.toRequestBody("application/x-sentry-envelope".toMediaType()))
    }

    /** The throwable and its causes, innermost first, each with its frames oldest first, as Sentry reads them. */
    private fun exceptionItems(throwable: Throwable) = generateSequence(throwable) { it.cause }.map { error ->
        ExceptionModel.Item(
            error.javaClass.simpleName, error.message, error.javaClass.`package`?.name,
            StackTraceModel(error.stackTrace.reversed().map { frame ->
                StackTraceModel.FrameModel(
                    frame.fileName, frame.className, frame.className.startsWith("ir.tapsell"), frame.methodName, frame.lineNumber,
                )
            }),
        )
    }.toList().reversed()

    private companion object {
        // Sent both as the event's release and in its modules entry.
        const val SDK_VERSION = "1.2.0"
    }
}
