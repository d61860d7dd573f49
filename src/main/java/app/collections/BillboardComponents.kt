/*
 * Lazily builds and caches a ContextHolder for billboard ads, and offers a helper that runs a
 * suspend block without dispatching. getBillboardComponent fills missing singletons in order: the
 * ad view factory, then the billboard-config PreferenceStore, then two objects that
 * configStore.create builds from base URLs read from that store. K1_2.c must be set before the
 * first call, or an UninitializedPropertyAccessException is thrown; after that, the cached holder
 * is returned on every call.
 */
package app.collections

import app.core.ContextHolder
import app.providers.AdDispatcherHolder
import app.storage.PreferenceStore
import com.google.android.gms.internal.measurement.K1_2
import com.google.android.gms.internal.measurement.r2_2
import ir.tapsell.core.l
import ir.tapsell.mediation.billboard.B1_2
import ir.tapsell.mediation.billboard.S_2
import ir.tapsell.mediation.billboard.W0_2

// Builds the billboard component from the core component and the billboard config
object BillboardComponents {
    /**
     * Null until the first call to getBillboardComponent finishes, then reused as is.
     */
    @JvmField
    var billboardComponent: ContextHolder? = null

    // Runs the block right away in the given coroutine; returns its result, or COROUTINE_SUSPENDED if it suspended
    @Suppress("UNCHECKED_CAST")
    fun startUndispatchedOrReturn(coroutine: ze.q_2<*>, receiver: ze.q_2<*>, block: Function2<*, *, *>): Any? {
        // An exception thrown by the block is not propagated here; it is wrapped as a te.o_2 value
        // and takes the same completion path as a normal result.
        val result: Any? = try {
            (block as Function2<Any?, Any?, Any?>).invoke(receiver, coroutine)
        } catch (e: Throwable) {
            te.o_2(e, false)
        }
        var state: Any? = Zd.a_2.COROUTINE_SUSPENDED
        // A suspended block leaves the result as the suspension marker, so only an immediate
        // result is passed to H.
        if (result !== Zd.a_2.COROUTINE_SUSPENDED) {
            val completion = coroutine.H(result)
            // If H returns te.w_2.e the method still returns COROUTINE_SUSPENDED; otherwise X is
            // called first, and a te.o_2 completion rethrows its stored exception instead of
            // returning.
            if (completion !== te.w_2.e) {
                coroutine.X()
                if (completion is te.o_2) {
                    throw completion.a
                }
                state = te.w_2.t(completion)
            }
        }
        return state
    }

    fun getBillboardComponent(): ContextHolder {
        if (billboardComponent == null) {
            // The factory is stored in AdViewFactoryHolder, so later callers get the same
            // instance.
            if (AdViewFactoryHolder.instance == null) {
                AdViewFactoryHolder.instance = B1_2()
            }
            val adViewFactory = AdViewFactoryHolder.instance
                ?: throw UninitializedPropertyAccessException("instance")
            if (K1_2.c == null) {
                throw UninitializedPropertyAccessException("coreComponent")
            }
            val adDispatcher = AdDispatcherHolder.get()
            // The config store is created once, from the values of h() and g() on the core
            // component.
            if (r2_2.a == null) {
                val preferences = ((K1_2.c
                    ?: throw UninitializedPropertyAccessException("coreComponent")) as l).h()
                val moshi = ((K1_2.c
                    ?: throw UninitializedPropertyAccessException("coreComponent")) as l).g()
                r2_2.a = PreferenceStore("billboard-config", preferences, moshi)
            }
            val remoteConfig = r2_2.a
                ?: throw UninitializedPropertyAccessException("instance")
            val moshiFactory = ((K1_2.c
                ?: throw UninitializedPropertyAccessException("coreComponent")) as l).g()
            val configStore = ((K1_2.c
                ?: throw UninitializedPropertyAccessException("coreComponent")) as l).f()

            billboardComponent = ContextHolder().apply {
                first = adViewFactory
                second = adDispatcher
                // Each base URL is read from the config store, with a built-in default passed in.
                third = configStore.create(
                    remoteConfig.getString("serveApiBaseUrl", "https://serve.tapsell.ir/"),
                    W0_2::class.java,
                    moshiFactory
                )
                fourth = configStore.create(
                    remoteConfig.getString("eventApiBaseUrl", "https://event.tapsell.ir/"),
                    S_2::class.java,
                    moshiFactory
                )
            }
        }
        return billboardComponent!!
    }
}
