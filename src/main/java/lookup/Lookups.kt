package lookup

import android.app.Activity
import ir.tapsell.mediation.ComponentProvider
import logging.Log2
import registry.MediationContract

/** How the mediator's show actions find the activity to show in. */
object Lookups {
    /**
     * The activity the Mediator's string helper holds; without a Mediator or an activity,
     * [message] is logged and the action gets null.
     */
    @JvmStatic
    fun findActivity(message: String): Activity? {
        val mediator = MediationContract.requireMediator(message) ?: return null
        return (mediator as ComponentProvider).stringHelper.getActivity()
            ?: null.also { Log2.error("Tapsell", "$message Activity instance is required.") }
    }
}
