/*
 * Legacy component whose getters lazily create shared objects kept in static holders. Both getters
 * put an AdStateStore into AdapterHolder.adapter when it is empty, so the native adapter and
 * adStateStore return the same store. nativeAdapter also builds an emitter chain and reads the
 * context from CoreComponentHolder, which buildComponent must already have set.
 */
package ir.tapsell.mediation.adapter.legacy

import billboards.BillboardEmitterHolder
import app.collections.CoreComponentHolder
import emitters.ReactEmitterHolder
import ir.tapsell.core.DependencyProvider
import ir.tapsell.mediation.adapter.legacy.adaptation.ntv.NativeAdapter
import ir.tapsell.mediation.billboard.ReactEmitter
import adapterholder.AdapterHolder

internal class LegacyComponent : LegacyAdapter {

    /**
     * Returns the existing store, creating it only on first access from either getter.
     */
    val adStateStore: AdStateStore
        get() {
            if (AdapterHolder.adapter == null) {
                AdapterHolder.adapter = AdStateStore()
            }
            return AdapterHolder.adapter!!
        }

    // Lazily builds the shared native adapter together with its emitter and state store
    val nativeAdapter: NativeAdapter
        get() {
            // Everything below runs only while b_2.a is null; once it holds the NativeAdapter,
            // later calls return that same instance.
            if (android.support.v4.media.session.b_2.a == null) {
                if (BillboardEmitterHolder.instance == null) {
                    if (ReactEmitterHolder.instance == null) {
                        // Each emitter is created only when its holder is empty: a ReactEmitter
                        // built with 1, wrapped by a BillboardEventEmitter.
                        ReactEmitterHolder.instance = ReactEmitter(1)
                    }
                    BillboardEmitterHolder.instance = BillboardEventEmitter(ReactEmitterHolder.instance!!)
                }
                val emitter = BillboardEmitterHolder.instance!!
                if (AdapterHolder.adapter == null) {
                    AdapterHolder.adapter = AdStateStore()
                }
                val store = AdapterHolder.adapter!!
                // Fails with an exception if coreComponent was never set or is not a
                // DependencyProvider.
                val context = (CoreComponentHolder.coreComponent as DependencyProvider).context
                android.support.v4.media.session.b_2.a = NativeAdapter(emitter, store, context)
            }
            return android.support.v4.media.session.b_2.a!!
        }
}
