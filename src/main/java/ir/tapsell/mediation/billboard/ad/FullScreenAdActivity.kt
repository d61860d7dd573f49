/*
 * Shows a full-screen ad view in its own Activity. onCreate injects dependencies, finds the
 * FullScreenAdContainer whose id was passed in, moves its view into this window and draws it, or
 * finishes if there is none. Later callbacks forward back presses, configuration changes, pause,
 * resume and final destruction, keyed by the ad's host id. The container's activity field is set
 * on create and on resume and cleared on pause.
 */
package ir.tapsell.mediation.billboard.ad

import onboard.ads
import onboard.OnboardAdsHolder

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup

import android.window.OnBackInvokedDispatcher
import com.google.android.gms.internal.ads.Y7_2
import com.reactnativecommunity.geolocation.p_2

import support.VisibilityNotifier

import app.storage.ServiceLocator

import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.adapter.admob.AdEventLogger
import ir.tapsell.mediation.adapter.legacy.AdActionLambda
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.FullScreenAdContainer

import javax.inject.Inject

import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Tag

import app.collections.executeOnPrimary


class FullScreenAdActivity : Activity() {

    @Inject
    lateinit var onboardAdsHolder: OnboardAdsHolder

    @Inject
    lateinit var stateHolder: Y7_2

    @Inject
    lateinit var backButtonClickNotifier: p_2

    @Inject
    lateinit var orientationChangeNotifier: VisibilityNotifier

    /**
     * Stays null whenever setup fails. Every callback below reaches the injected fields only
     * through currentAd, so a failed injection never touches an uninitialized lateinit property.
     */
    private var currentAd: FullScreenAdContainer? = null

    private fun getAdFromBundle(bundle: Bundle?): FullScreenAdContainer? {
        val adId = bundle?.getString(EXTRA_AD_ID)
        if (adId == null) executeOnPrimary(AdEventLogger.MISSING_AD_ID)
        // Two cases return null, and each reports through executeOnPrimary: no bundle or no id in
        // it, or an id whose holder entry is missing or is not a FullScreenAdContainer.
        return adId?.let { id ->
            (onboardAdsHolder.ads[id] as? FullScreenAdContainer)
                ?: run {
                    executeOnPrimary(
                        AdActionLambda(
                            id,
                            9
                        )
                    )
                    null
                }
        }
    }

    override fun onBackPressed() {
        // super is not called, so back does not close the activity by itself. It runs every
        // handler registered for this ad's host id and does nothing if none are registered.
        currentAd?.let { ad ->
            backButtonClickNotifier.backPressHandlers[ad.host.adId]?.forEach { listener -> listener.invoke() }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentAd
            ?.also { ad -> orientationChangeNotifier.listeners[ad.host.adId]?.invoke() }
            ?: Log2.logger.warn(
                "Billboard",
                "Activity",
                "Config change was called while no ad info was available."
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView, so the window is built
        // full screen without a title bar.
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        super.onCreate(savedInstanceState)
        try {
            ServiceLocator.getComponent(BillboardComponent::class.java)?.injectActivity(this)
                ?: throw TapsellException("Unable to get billboard component in ad activity")

            // Intent extras take priority; the id saved in onSaveInstanceState is used only when
            // the intent has no extras.
            val newBundle = intent?.extras ?: savedInstanceState
            currentAd = getAdFromBundle(newBundle)
                ?.also { ad ->
                    ad.activity = this
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From API 33, the back gesture arrives through this callback, which
                        // routes it to the same handlers as onBackPressed.
                        onBackInvokedDispatcher.registerOnBackInvokedCallback(
                            OnBackInvokedDispatcher.PRIORITY_DEFAULT
                        ) { onBackPressed() }
                    }
                    (ad.container.parent as? ViewGroup)?.removeView(ad.container)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // This listener replaces the view's own inset handling, so the container
                        // does not apply system-window insets itself.
                        ad.container.setOnApplyWindowInsetsListener { _, insets ->
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) insets.inset(0, 0, 0, 0)
                            else insets
                        }
                    }
                    setContentView(ad.container)
                    ad.draw()
                }

            if (currentAd == null) finishAfterTransition()
        } catch (e: Exception) {
            val logger = Log2.logger
            logger.log(
                LogEvent(
                    logger,
                    "Unknown error occurred in fullscreen ad activity creation",
                    setOf(Tag("Billboard"), Tag("Show"), Tag("Activity")),
                    LogLevel.ERROR,
                    e,
                    extras = mapOf()
                )
            )
            finishAfterTransition()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        currentAd?.let { ad -> outState.putString(EXTRA_AD_ID, ad.host.adId) }
            ?: Log2.logger.warn(
                "Billboard",
                "Activity",
                "Saved instance was called while no ad info was available."
            )
        super.onSaveInstanceState(outState)
    }


    override fun onPause() {
        super.onPause()
        // Clearing activity marks the ad as paused, and onResume checks this to decide whether to
        // emit a resume event.
        currentAd?.activity = null
        currentAd?.also { ad ->
            Log2.logger.debug("Billboard", "Show", "Triggering ad pause")
            stateHolder.pauseEvents.emit(ad.host.adId)
        } ?: Log2.logger.warn(
            "Billboard",
            "Activity",
            "Cannot trigger ad resume due to missing ad info."
        )
    }

    override fun onResume() {
        super.onResume()
        currentAd?.also { ad ->
            if (ad.activity == null) {
                Log2.logger.debug("Billboard", "Show", "Triggering ad resume")
                stateHolder.resumeEvents.emit(ad.host.adId)
                ad.activity = this
            }
        } ?: Log2.logger.warn(
            "Billboard",
            "Activity",
            "Cannot trigger ad resume due to missing ad info."
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the activity is recreated for a configuration change, the ad's state is left in
        // place. Only a destroy without recreation calls stateHolder.destroy.
        if (!isChangingConfigurations) {
            currentAd?.let { ad -> stateHolder.destroy(ad.host.adId) }
        }
    }

    companion object {
        private const val EXTRA_AD_ID = "fullscreen-ad-id"
        private const val DEFAULT_VALUE = 0
    }
}
