/*
 * Connects the StartApp SDK to the Adivery mediation layer as a NetworkAdapter named StartIO.
 * initialize reads app_id from the adapter config and starts the SDK. Each of the two loader
 * factories makes a fresh StartAppAd for every load request, in REWARDED_VIDEO or FULLPAGE mode,
 * and its listener turns the result into a RewardedAd or FullPageAd for the caller's callback.
 * Placement keys get the startIO prefix.
 */
package com.adivery.sdk.networks.startio

import android.content.Context
import com.adivery.sdk.Adivery
import com.adivery.sdk.LoadFuture
import com.adivery.sdk.Logger
import com.adivery.sdk.Mediation
import com.adivery.sdk.NetworkAdapter
import com.adivery.sdk.FullPageCallback
import com.adivery.sdk.FullPageLoader
import com.adivery.sdk.RewardedCallback
import com.adivery.sdk.RewardedLoader
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import org.json.JSONObject
import tasks.SupplierTask

class StartIOAdapter :
    NetworkAdapter("StartIO", "com.startapp.sdk.adsbase.StartAppSDK") {
    companion object {
        @JvmStatic
        fun defaultResponse(): Mediation.Response? = createDefaultResponse()

        /**
         * This network has no default mediation response, so defaultResponse always returns null.
         */
        private fun createDefaultResponse(): Mediation.Response? = null
    }

    override fun setLoggingEnabled(loggingEnabled: Boolean) {}

    override fun rewardedLoader(): RewardedLoader {
        config().optString("mediation_url")
        config().optBoolean("local")
        return object : RewardedLoader {
            override fun load(
                context: Context,
                params: JSONObject,
                callback: RewardedCallback,
                placementId: Long?
            ) {
                // A new StartAppAd for each call gives each load its own listener and readiness.
                // The listener keeps this instance, so the RewardedAd it builds shows the same
                // object.
                val ad = StartAppAd(context)
                ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, null, RewardedLoadListener(callback, ad, this@StartIOAdapter))
            }
        }
    }

    override fun initialize() {
        config().optBoolean("local")
        val appId = config().optString("app_id")
        // A missing key gives optString's empty default, so the SDK stays uninitialized and only a
        // log line records it.
        if (appId.isEmpty()) {
            Logger.instance.log("StartIO init failed: not app_id found")
            return
        }
        config().optString("mediation_url")
        StartAppSDK.init(context(), appId)
        StartAppSDK.enableReturnAds(false)
    }

    override fun load(
        context: Context,
        adivery: Adivery,
        placementId: String,
        placementType: String,
        response: Mediation.Response?,
        count: Int
    ): LoadFuture {
        // The result is built through LoadFuture.supplyAsync, and none of this method's arguments
        // are passed to the task.
        return LoadFuture.supplyAsync(SupplierTask(8))
    }

    override fun placementKey(placementId: String, network: Mediation.Network): String =
        "startIO:$placementId"

    override fun fullPageLoader(): FullPageLoader =
        object : FullPageLoader {
            override fun load(
                context: Context,
                params: JSONObject,
                callback: FullPageCallback,
                placementId: Long?
            ) {
                val ad = StartAppAd(context)
                ad.loadAd(StartAppAd.AdMode.FULLPAGE, null, FullPageLoadListener(callback, ad, this@StartIOAdapter))
            }
        }


}
