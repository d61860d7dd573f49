package app.storage

import ad.bridge.ComponentDescriptor

/**
 * The SDK's components: [descriptors] lists what the Initializer starts, in order; each
 * component registers itself here under its name and the type others look it up by.
 */
object ServiceLocator {
    @JvmField
    val descriptors: List<ComponentDescriptor> = listOf(
        ComponentDescriptor("Core", "ir.tapsell.core.CoreInitializer"),
        ComponentDescriptor("Clock", "ir.tapsell.clock.ClockInitializer", listOf("Core")),
        ComponentDescriptor("Sentry", "ir.tapsell.sentry.SentryInitializer", listOf("Core")),
        ComponentDescriptor("Session", "ir.tapsell.session.SessionInitializer", listOf("Core", "Sentry")),
        ComponentDescriptor("Mediator", "ir.tapsell.mediation.MediatorInitializer", listOf("Core", "Sentry", "Clock")),
    )

    @JvmField
    val services = LinkedHashMap<String, Any>()

    private val components = HashMap<Class<*>, Any>()

    /** The app key from the manifest, set by the Mediator once it is valid. */
    @JvmStatic
    var mediationAppKey: String? = null

    /** The mediation app key, which the mediation requests name the app by. */
    @JvmStatic
    fun getToken(): String = checkNotNull(mediationAppKey) { "The mediation app key is not set" }

    @JvmStatic
    fun <T : Any> register(name: String, type: Class<T>, component: T) {
        services[name] = component
        components[type] = component
    }

    @JvmStatic
    fun <T> get(type: Class<T>): T? = type.cast(components[type])

    @JvmStatic
    fun <T> find(type: Class<T>): T? = get(type)

    @JvmStatic
    fun <T> getComponent(type: Class<T>): T? = get(type)
}
