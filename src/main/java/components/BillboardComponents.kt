package components

import ads.core.BootstrapProvider
import ads.report.MediationReport
import app.events.ValueSubject
import app.media.MediaRequest
import app.storage.ConfigStore
import app.storage.PreferenceStore
import com.google.android.gms.internal.measurement.K1_2
import com.google.android.gms.internal.measurement.r2_2
import ir.tapsell.core.l
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport

abstract class BillboardComponents private constructor() {
    companion object {

        lateinit var instance: MediaRequest

        /**
         * Returns the shared billboard components, creating them on first use.
         */
        val components: MediaRequest
            get() {
                // After the first successful build, every call returns that same instance.
                if (::instance.isInitialized) {
                    return instance
                }

                // Fails early when the core component has not been set up yet.
                K1_2.c

                val globalComponents = BootstrapProvider.getBootstrap()

                val applicationComponent = app.collections.BillboardComponents.getBillboardComponent()

                // The config store is shared through r2_2.a. It is created here only when nothing
                // has set it yet.
                if (r2_2.a == null) {
                    val configPreferences = (K1_2.c as l).h()
                    val configMoshi = (K1_2.c as l).g()
                    r2_2.a = ConfigStore("billboard-config", configPreferences, configMoshi)
                }
                val configManager = r2_2.a
                    ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                val moshi = (K1_2.c as l).g()
                val preferenceStore = (K1_2.c as l).h()

                val request = MediaRequest()
                request.globalComponents = globalComponents
                request.applicationComponent = applicationComponent
                request.billboardConfig = configManager
                // MediationReport is built on first access, not when the components are assembled.
                request.mediationReport = lazy { MediationReport(moshi) }
                // Callback reports are persisted under the "billboard-callback-reports" key.
                request.callbackReports =
                    PreferenceStore.createStoredList(
                        preferenceStore,
                        "billboard-callback-reports",
                        UrlCallbackReport::class.java,
                    )
                request.events = ValueSubject()
                // The instance is published only after every field is set, so a returned request
                // is always fully populated.
                instance = request

                return instance
            }
    }
}
