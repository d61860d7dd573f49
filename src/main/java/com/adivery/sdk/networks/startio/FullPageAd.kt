/*
 * Wraps a loaded StartAppAd as an AdBase. Readiness is read from the StartAppAd, and showing sends
 * its display events to the FullPageCallback through a new FullPageDisplayListener.
 */
package com.adivery.sdk.networks.startio

import com.adivery.sdk.AdBase
import com.adivery.sdk.FullPageCallback
import com.startapp.sdk.adsbase.StartAppAd
import functions.Producer

class FullPageAd(
    private val startAppAd: StartAppAd,
    private val callback: FullPageCallback,
    private val adapter: StartIOAdapter
) :
    AdBase() {
    /**
     * The activityProvider is never called here, because the StartAppAd shows itself.
     */
    override fun show(activityProvider: Producer) {
        startAppAd.showAd(FullPageDisplayListener(callback))
    }

    override fun isReady(): Boolean {
        return startAppAd.isReady
    }

    override fun key(): String = adapter.adapterName()
}
