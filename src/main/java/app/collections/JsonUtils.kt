/*
 * Reads loosely typed JSON fields and lazily builds one shared UserConsentManager. The instance
 * getter fills each static holder it needs only while that holder is still null, so values already
 * stored there are reused. It then caches the manager in cachedInstance and returns that object on
 * every later call.
 */
package app.collections

import android.content.Context
import app.media2.MediaCodecHelper
import com.google.firebase.messaging.p_2
import ir.tapsell.mediation.H_2
import ir.tapsell.mediation.billboard.f1_2
import logging.Log2
import org.json.JSONObject
import ir.tapsell.mediation.gdpr.UserConsentManager
import privacy.ConsentSettings

object JsonUtils {

    lateinit var cachedInstance: UserConsentManager

    @JvmField
    var sharedValue: String? = null

    /**
     * Values that are not strings come back through toString, so a number 5 is returned as "5". A
     * missing key gives null.
     */
    @JvmStatic
    fun optStringField(field: String, json: JSONObject): String? =
        when (val value = json.opt(field)) {
            is String -> value
            null -> null
            else -> value.toString()
        }

    /**
     * Numbers are truncated to Long, and numeric strings are parsed as a double first, so 12.9 and
     * "12.9" both give 12. Unparsable strings and other types give null.
     */
    @JvmStatic
    fun optLongField(field: String, json: JSONObject): Long? =
        when (val value = json.opt(field)) {
            is Long -> value
            is Number -> value.toLong()
            is String ->
                try {
                    value.toDouble().toLong()
                } catch (e: NumberFormatException) {
                    null
                }
            else -> null
        }

    @JvmStatic
    val instance: UserConsentManager
        get() {
            if (!::cachedInstance.isInitialized) {
                if (MediatorHolder.instance == null) {
                    val context =
                        CoreComponentHolder.coreComponent.context

                    // AppContext.instance has to be set at this point because the code below
                    // dereferences it with !!.
                    if (AppContext.instance == null) {
                        AppContext.instance =
                            H_2(
                                CoreComponentHolder.coreComponent.httpClient
                            )
                    }

                    val dependencyProvider = AppContext.instance!!

                    val storage = CoreComponentHolder.coreComponent.storage()

                    val inputProducer = p_2()
                    inputProducer.a = context
                    inputProducer.b = dependencyProvider
                    inputProducer.c = storage

                    val callback =
                        f1_2(inputProducer, 6)

                    inputProducer.d = lazy(callback)

                    val packageName = context.packageName
                    val source =
                        context.packageManager.getInstallerPackageName(packageName)

                    // The installer lookup may return null, and in that case the installation
                    // source is neither recorded nor logged.
                    if (source != null) {
                        ConsentSettings.installationSource = source
                        Log2.instance.info("Mediator", "Installation source: $source")
                    }

                    MediatorHolder.instance = inputProducer
                }

                val provider = MediatorHolder.instance!!

                val coreLifecycle =
                    CoreComponentHolder.coreComponent.coreLifecycle()

                if (CodecHolder.codecHelper == null) {
                    CodecHolder.codecHelper =
                        MediaCodecHelper(16)
                }

                // The manager is built from whatever holder values exist at this moment, including
                // ones set by earlier calls.
                cachedInstance = UserConsentManager(
                    provider,
                    coreLifecycle,
                    CodecHolder.codecHelper!!
                )
            }

            return cachedInstance
        }
}
