package di

import core.CoreComponent

/**
 * The Core component as a component that depends on it saw it at its pre-initialization.
 */
object CoreComponentHolder {
    @JvmField
    var coreComponent: CoreComponent? = null
}
