package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import app.collections.executeOnPrimary
import app.request.AdListener
import app.request.Persistable
import ir.tapsell.mediation.adapter.admob.MediationAdTask
import ir.tapsell.mediation.adapter.legacy.adaptation.banner.BannerFailedAction
import ir.tapsell.sdk.TapsellAdRequestListener

class NativeAdRequestListener(
    private val adapter: NativeAdapter,
    private val mediationRequestId: String,
    private val request: Persistable,
    private val listener: AdListener,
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
