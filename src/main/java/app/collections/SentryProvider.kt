/*
 * Builds and caches one e_2 instance from the core component and several lazily created
 * singletons, and filters a TaskFilter by the capability codes that a v_2 config reports.
 * getSentryInstance fills each missing holder in turn (context holder, SentryCore, g_2, k) and
 * passes them, with values from the core component, to the e_2 constructor.
 * CoreComponentHolder.coreComponent must be set before the first call, or an
 * UninitializedPropertyAccessException is thrown. filterSupported uses supportsAll to check each
 * of three item groups against the codes it needs.
 */
package app.collections

import androidx.camera.extensions.internal.sessionprocessor.v_2
import app.core.ContextHolder
import app.providers.AppContextHolder
import app.providers.ContextSourceHolder
import app.providers.SentryCoreHolder
import app.providers.SentryStoreProvider
import app.sentry.SentryCore
import app.task.TaskFilter
import ir.tapsell.core.l
import ir.tapsell.sentry.c_2
import ir.tapsell.sentry.e_2
import ir.tapsell.sentry.g_2
import ir.tapsell.sentry.k

// Singleton sentry instance
object SentryProvider {
    /**
     * Null until getSentryInstance finishes, then returned on every later call.
     */
    @JvmField
    var sentryInstance: e_2? = null

    fun getSentryInstance(): e_2 {
        if (sentryInstance == null) {
            val context = ((CoreComponentHolder.coreComponent
                ?: throw UninitializedPropertyAccessException("coreComponent")) as l).b()
            val coreLifecycle = ((CoreComponentHolder.coreComponent
                ?: throw UninitializedPropertyAccessException("coreComponent")) as l).e()
            val coreLifecycleWithContext = ((CoreComponentHolder.coreComponent
                ?: throw UninitializedPropertyAccessException("coreComponent")) as l).d()

            // The third and fourth slots hold lazy values made by c_2 from the holder itself with
            // indexes 0 and 1, so they are not computed here.
            if (SentryContextHolder.instance == null) {
                val holderContext = ((CoreComponentHolder.coreComponent
                    ?: throw UninitializedPropertyAccessException("coreComponent")) as l).b()
                val holderLifecycle = ((CoreComponentHolder.coreComponent
                    ?: throw UninitializedPropertyAccessException("coreComponent")) as l).d()
                val holder = ContextHolder()
                holder.first = holderContext
                holder.second = holderLifecycle
                holder.third = lazy(c_2(holder, 0))
                holder.fourth = lazy(c_2(holder, 1))
                SentryContextHolder.instance = holder
            }
            val sentryContext = SentryContextHolder.instance
                ?: throw UninitializedPropertyAccessException("instance")

            if (CoreComponentHolder.coreComponent == null) {
                throw UninitializedPropertyAccessException("coreComponent")
            }
            if (SentryCoreHolder.instance == null) {
                // SentryCore needs an application context; if none is cached yet, it comes from
                // ContextSourceHolder, which must already be set.
                if (AppContextHolder.instance == null) {
                    val contextSource = ContextSourceHolder.instance
                        ?: throw UninitializedPropertyAccessException("instance")
                    AppContextHolder.instance = contextSource.context
                }
                val appContext = AppContextHolder.instance
                    ?: throw UninitializedPropertyAccessException("instance")
                SentryCoreHolder.instance = SentryCore(appContext)
            }
            val sentryConfig = SentryCoreHolder.instance
                ?: throw UninitializedPropertyAccessException("instance")

            val httpClient = ((CoreComponentHolder.coreComponent
                ?: throw UninitializedPropertyAccessException("coreComponent")) as l).a()

            if (SentryDataHolder.instance == null) {
                val moshiFactory = ((CoreComponentHolder.coreComponent
                    ?: throw UninitializedPropertyAccessException("coreComponent")) as l).g()
                val configStore = ((CoreComponentHolder.coreComponent
                    ?: throw UninitializedPropertyAccessException("coreComponent")) as l).f()
                // Built from the core component's g() and f() values and cached for later callers.
                SentryDataHolder.instance = g_2(moshiFactory, configStore)
            }
            val sentryData = SentryDataHolder.instance
                ?: throw UninitializedPropertyAccessException("instance")

            if (SentryRepositoryHolder.instance == null) {
                if (CoreComponentHolder.coreComponent == null) {
                    throw UninitializedPropertyAccessException("coreComponent")
                }
                val store = SentryStoreProvider.get()
                SentryRepositoryHolder.instance = k(store)
            }
            val sentryRepository = SentryRepositoryHolder.instance
                ?: throw UninitializedPropertyAccessException("instance")

            // The argument order matters: the three core values first, then the context holder,
            // SentryCore, the a() value, the data object and the repository.
            sentryInstance = e_2(
                context, coreLifecycle, coreLifecycleWithContext,
                sentryContext, sentryConfig, httpClient, sentryData, sentryRepository
            )
        }
        return sentryInstance!!
    }

    // Drops the item groups whose capabilities are not all supported; null if nothing is left
    fun filterSupported(capabilityConfig: v_2?, features: TaskFilter): TaskFilter? {
        // With no config, nothing is filtered and the input is returned unchanged.
        if (capabilityConfig == null) return features

        var hasUnsupported = false
        // The flags cleared below pair with the groups: 1 for first items, 2 for second, 4 for
        // third; a group is only checked when it is non-empty.
        val result = TaskFilter(features, 0.toByte())

        // First items need both codes 1 and 2; for example, a config reporting only 1 clears flag
        // 1.
        if ((features.firstItems as List<*>).isNotEmpty() && !supportsAll(capabilityConfig, 1, 2)) {
            result.removeFlag(1)
            hasUnsupported = true
        }
        if ((features.secondItems as List<*>).isNotEmpty() && !supportsAll(capabilityConfig, 3)) {
            result.removeFlag(2)
            hasUnsupported = true
        }
        if ((features.thirdItems as List<*>).isNotEmpty() && !supportsAll(capabilityConfig, 4)) {
            result.removeFlag(4)
            hasUnsupported = true
        }

        // After any removal, null is returned if every group of result is empty; otherwise a new
        // TaskFilter is built from result. With no removal, the original features object is
        // returned.
        if (hasUnsupported) {
            if ((result.firstItems as ArrayList<*>).isEmpty() &&
                (result.secondItems as ArrayList<*>).isEmpty() &&
                (result.thirdItems as ArrayList<*>).isEmpty()
            ) {
                return null // fully suppressed
            }
            return TaskFilter(result)
        }
        return features
    }

    fun supportsAll(capabilityConfig: v_2?, vararg capabilities: Int): Boolean {
        if (capabilityConfig == null) return true
        // Every requested code must be in the config's g collection; with no codes given, the
        // empty list is always contained.
        return capabilityConfig.g.containsAll(capabilities.toList())
    }
}
