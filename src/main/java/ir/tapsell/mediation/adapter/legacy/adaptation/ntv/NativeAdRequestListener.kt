/*
 * Receives the result of a legacy native ad request and turns it into work posted to the primary
 * executor. A returned ad id becomes a MediationAdTask carrying the adapter, request and callback,
 * and an error becomes a BannerFailedAction carrying the message.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import app.collections.executeOnPrimary
import requests.AdRequestListener
import requests.NativeAdRequest
import ir.tapsell.mediation.adapter.admob.MediationAdTask
import ir.tapsell.mediation.adapter.legacy.adaptation.banner.BannerFailedAction
import ir.tapsell.sdk.TapsellAdRequestListener

class NativeAdRequestListener(
    private val adapter: NativeAdapter,
    private val mediationRequestId: String,
    private val request: NativeAdRequest,
    private val listener: AdRequestListener,
) : TapsellAdRequestListener() {
    override fun onAdAvailable(adId: String) {
        executeOnPrimary(
            MediationAdTask(
                adapter,
                mediationRequestId,
                request,
                adId,
                listener,
                6
            )
        )
    }

    /**
     * Failures reuse the banner failure action, tagged with mediationRequestId.
     */
    override fun onError(message: String) {
        executeOnPrimary(
            BannerFailedAction(
                listener,
                mediationRequestId,
                message,
                1
            )
        )
    }
}
