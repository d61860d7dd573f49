package registry

import app.storage.ServiceLocator
import logging.Log2
import mediator.Mediator

/** How the mediator's actions find the Mediator: registered under "Mediator" once it starts. */
object MediationContract {
    /** The registered Mediator; without one, [message] is logged and the action gets null. */
    @JvmStatic
    fun requireMediator(message: String): Mediator? =
        ServiceLocator.get(Mediator::class.java)
            ?: null.also { Log2.error("Tapsell", "$message Mediator component is not registered.") }
}
