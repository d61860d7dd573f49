package app.collections

import android.content.Context
import app.dispatch4.DispatchHolder
import app.media2.MediaCodecHelper
import com.google.firebase.messaging.p_2
import ir.tapsell.mediation.H_2
import ir.tapsell.mediation.billboard.f1_2
import logging.Log2
import org.json.JSONObject
import settings.ConsentSettings

object JsonUtils {

    lateinit var cachedInstance: DispatchHolder

    @JvmField
    var sharedValue: String? = null

    @JvmStatic
    fun optStringField(field: String, json: JSONObject): String? =
        when (val value = json.opt(field)) {
            is String -> value
            null -> null
            else -> value.toString()
        }

    @JvmStatic
    fun optLongField(field: String, json: JSONObject): Long? =
        when (val value = json.opt(field)) {
            is Long -> value
            is Number -> value.toLong()
            is String ->
                try {
                    // Parsing through Double accepts decimal text and truncates it, so "12.9"
                    // gives 12. Unparseable text gives null.
                    value.toDouble().toLong()
                } catch (e: NumberFormatException) {
                    null
                }
            else -> null
        }

    @JvmStatic
    val instance: DispatchHolder
        get() {
            if (!::cachedInstance.isInitialized) {
                if (MediatorHolder.instance == null) {
                    val context =
                        CoreComponents.coreComponent.getContext()

                    if (AppContext.instance == null) {
                        AppContext.instance =
                            H_2(
                                CoreComponents.coreComponent.getApiClient()
                            )
                    }

                    val dependencyProvider = AppContext.instance!!

                    val storage = CoreComponents.coreComponent.getStorage()

                    val inputProducer = p_2()
                    inputProducer.a = context
                    inputProducer.b = dependencyProvider
                    inputProducer.c = storage

                    val callback =
                        f1_2(inputProducer, 6)

                    // The callback runs on the first access of d, not here.
                    inputProducer.d = lazy(callback)

                    val packageName = (storage.context as Context).packageName
                    val source =
                        storage.getInstallerPackageName(packageName)

                    // The installer package name can be null, and then installationSource is left
                    // as it was.
                    if (source != null) {
                        ConsentSettings.installationSource = source
                        Log2.instance.log("Mediator", "Installation source: $source")
                    }

                    MediatorHolder.instance = inputProducer
                }

                val provider = MediatorHolder.instance!!

                val coreLifecycle =
                    CoreComponents.coreComponent.getCoreLifecycle()

                if (CodecHolder.codecHelper == null) {
                    CodecHolder.codecHelper =
                        MediaCodecHelper(16)
                }

                cachedInstance = DispatchHolder(
                    provider,
                    coreLifecycle,
                    CodecHolder.codecHelper!!
                )
            }

            return cachedInstance
        }
}
