/*
 * Bundles nine zero-argument actions into one class whose invoke switches on tag, and exposes each
 * one as a shared companion instance. Tags 0 to 3 write AdMob lifecycle log lines, and 4 and 6
 * write billboard log lines. Tag 5 checks for a registered billboard component and returns an
 * adapter, 7 returns a new ImageLoader, and any other tag returns a paint.
 */
package ir.tapsell.mediation.adapter.admob

import android.graphics.Color
import android.graphics.Paint

import di.CoreComponentHolder

import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.ImageLoader

import kotlin.jvm.internal.Lambda

import app.storage.ServiceLocator

import functions.Producer
import logging.Log2

import ir.tapsell.mediation.billboard.ad.element.OnClick

/**
 * Shared function body whose behaviour is chosen by [tag].
 */
class AdEventLogger(arity: Int, val tag: Int) : Lambda<Any?>(arity), () -> Any?, Producer<Any?> {
    /**
     * Nothing is cached: the logging branches return Unit, while tags 5 and 7 and the else branch
     * build a fresh object on every invocation.
     */
    override operator fun invoke(): Any? {
        return when (tag) {
            0 -> {
                Log2.logger.info("Admob", "onAdClosed")
                Unit
            }

            1 -> {
                Log2.logger.info("Admob", "onAdOpened")
                Unit
            }

            2 -> {
                Log2.logger.info("Admob", "onAdSwipeGestureClicked")
                Unit
            }

            3 -> {
                Log2.logger.info("Admob", "onAdShowedFullScreenContent")
                Unit
            }

            4 -> {
                Log2.logger.debug("Billboard", "Javascript", "Webview ad was shown successfully.")
                Unit
            }

            5 -> {
                // Throws when no BillboardComponent is registered. A found component is
                // otherwise unused.
                ServiceLocator
                    .getComponent(BillboardComponent::class.java)
                    ?: throw TapsellException("Unable to get billboard component in webview interface.")
                // Yields a Moshi adapter for the click action (OnClick) taken from the shared factory.
                CoreComponentHolder
                    .coreComponent!!
                    .moshiFactory
                    .moshi
                    .adapter(OnClick::class.java)
            }

            6 -> {
                Log2.logger.error("Billboard", "No ad id was provided in full screen activity.")
                Unit
            }

            7 -> {
                ImageLoader()
            }

            else -> {
                // Reached by tag 8 and any tag above 7; the paint is antialiased dark gray with
                // alpha 128, about half of the 0 to 255 opacity range.
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.setColor(Color.DKGRAY)
                paint.setAlpha(128)
                paint
            }
        }
    }

    /**
     * Every instance passes arity 0, matching an invoke that takes no arguments, and each tag from
     * 0 to 8 is used by exactly one instance.
     */
    companion object {
        @JvmField
        val CLOSED = AdEventLogger(0, 0)

        @JvmField
        val OPENED = AdEventLogger(0, 1)

        @JvmField
        val SWIPE_GESTURE_CLICKED = AdEventLogger(0, 2)

        @JvmField
        val LOG_AD_SHOWED_FULL_SCREEN_CONTENT = AdEventLogger(0, 3)

        @JvmField
        val showSuccessAction = AdEventLogger(0, 4)

        @JvmField
        val handlerInitializer = AdEventLogger(0, 5)

        @JvmField
        val MISSING_AD_ID = AdEventLogger(0, 6)

        @JvmField
        val glideFactory = AdEventLogger(0, 7)

        /**
         * Tag 8 has no branch of its own and is served by the else case.
         */
        @JvmField
        val initializer = AdEventLogger(0, 8)
    }
}
