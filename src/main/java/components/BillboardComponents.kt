package components

import app.events.ValueSubject
import app.media.MediaRequest
import app.storage.PreferenceStore
import ir.tapsell.mediation.billboard.BillboardHolders
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport

abstract class BillboardComponents private constructor() {
    companion object {

        var instance: MediaRequest? = null

        /**
         * Returns the shared billboard components, creating them on first use.
         */
        val components: MediaRequest
            get() {
                // After the first successful build, every call returns that same instance.
                instance?.let {
                    return it
                }

                // Fails early when the core component has not been set up yet.
                BillboardHolders.core

                val globalComponents = BillboardHolders.tasks

                val applicationComponent = BillboardHolders.network

                // The config store is shared with the other billboard parts.
                val configManager = BillboardHolders.config
                val moshi = BillboardHolders.core.moshiFactory
                val preferenceStore = BillboardHolders.core.preferenceStore()

                val request = MediaRequest()
                request.globalComponents = globalComponents
                request.applicationComponent = applicationComponent
                request.billboardConfig = configManager
                // The report adapter is built on first access, not when the components are assembled.
                request.mediationReport = lazy { moshi.adapter<UrlCallbackReport>(UrlCallbackReport::class.java) }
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

                return request
            }
    }
}
