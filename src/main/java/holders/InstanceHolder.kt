package holders

import runners.RunnerProvider

/** The mediator's start-up stages, shared by the Mediator and every network initializer. */
object InstanceHolder {
    @JvmField
    var instance: RunnerProvider? = null
}
