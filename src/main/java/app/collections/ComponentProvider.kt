/*
 * Supplies assertion helpers that throw AssertionError, and lazily builds one AppDependencies that
 * is cached in the top-level component field. getComponent fills each prerequisite holder only
 * when it is null, wires the holders together and reuses them on later calls. K1_2.c and
 * ServiceLocatorProvider.instance are only read here, so they must be set before the first call.
 */
package app.collections

import app.adapter.DelegatingAdapter
import app.core.AppDependencies
import app.core.TelephonyProvider
import com.facebook.imagepipeline.nativecode.c_2
import com.google.android.gms.internal.ads.Y7_2
import com.google.android.gms.internal.measurement.K1_2
import ir.tapsell.core.DependencyProvider
import ir.tapsell.mediation.billboard.AdObserverRegistry
import providers.CryptographyProvider
import registry.AdapterRegistry

/**
 * Unlike the JVM assert statement, this check always runs, and a false value throws an
 * AssertionError with no message.
 */
public inline fun assert(value: Boolean) {
    if (!value) throw AssertionError()
}




fun assertTrue(value: Boolean, message: String) {
    if(!value) {
        throw AssertionError(message)
    }
}

fun assertNotNull(value: Any?) {
    if(value == null) throw AssertionError()
}

fun assertNotNull(value: Any?, message: String) {
    if(value == null) {
        throw AssertionError(message)
    }
}

/**
 * getComponent reads and writes this field. Once it is set, the cached object is returned as is;
 * setting it back to null makes the next call build a new AppDependencies.
 */
@JvmField
var component: AppDependencies? = null

/**
 * Builds the same message Kotlin uses for an unset lateinit property, so the null failures below
 * read like one.
 */
private fun uninitialized(name: String) =
    UninitializedPropertyAccessException("lateinit property $name has not been initialized")

fun getComponent(): AppDependencies {
    if (component == null) {
        val coreComponent = K1_2.c
            ?: throw uninitialized("coreComponent")
        // The holder must hold a DependencyProvider, or this cast throws before anything is
        // cached.
        val context = (coreComponent as DependencyProvider).context
        if (CryptographyProvider.instance == null) {
            if (c_2.b == null) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = Y7_2()
                }
                val shared = InstanceHolder.instance
                    ?: throw uninitialized("instance")
                c_2.b = AdObserverRegistry(shared, 0)
            }
            val registry = c_2.b
                ?: throw uninitialized("instance")
            CryptographyProvider.instance = TelephonyProvider(registry)
        }
        val telephonyProvider = CryptographyProvider.instance
            ?: throw uninitialized("instance")
        if (AdapterRegistry.adapter == null) {
            val locator = ServiceLocatorProvider.instance
                ?: throw uninitialized("instance")
            AdapterRegistry.adapter = locator.a as DelegatingAdapter
        }
        val adapter = AdapterRegistry.adapter
            ?: throw uninitialized("instance")
        // This is checked again because the branch above is skipped when
        // CryptographyProvider.instance already exists. When that branch did run, the object it
        // stored here is reused, so the registry and AppDependencies share it.
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = Y7_2()
        }
        val shared = InstanceHolder.instance
            ?: throw uninitialized("instance")
        component = AppDependencies(
            context,
            telephonyProvider,
            adapter,
            shared,
        )
    }
    return component
        ?: throw uninitialized("instance")
}
