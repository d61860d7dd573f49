package ir.tapsell.mediation.billboard

import android.content.Context
import com.google.android.gms.internal.ads.Y7_2
import ir.tapsell.core.ThreadPools
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException
import logging.Log2
import onboard.OnboardAdsHolder

/**
 * Runs the shown ads' lifecycle: each of the hub's commands (init, resume, next page, pause, show
 * failure, destroy) goes to the ad it names in [onboardAdsHolder], through [AdCommandHandler].
 */
class BillboardAdController(val context: Context, val eventBus: Y7_2, val onboardAdsHolder: OnboardAdsHolder) {
    init {
        // The commands touch the ads' views, so they run on the main thread; a command for an ad
        // this controller does not hold, or in a state that forbids it, is logged.
        listOf(eventBus.a, eventBus.b, eventBus.h, eventBus.e, eventBus.j, eventBus.f).forEachIndexed { command, events ->
            events.observe { argument: Any ->
                ThreadPools.uiPool.execute {
                    try {
                        AdCommandHandler(this, command)(argument)
                    } catch (e: IllegalAdStateException) {
                        Log2.logger.error("Billboard", "Show", e.message ?: "Invalid ad command", e)
                    }
                }
            }
        }
    }

    internal fun noOnboardAdException(id: String): IllegalAdStateException {
        val errorMessage = "No onboard ad was found with the provided id in drawer `" + id + "` trigger."
        return IllegalAdStateException(errorMessage)
    }
}
