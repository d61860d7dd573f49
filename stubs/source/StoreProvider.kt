// Stands in for an outside library (not identified, not on the build), known here by this name, which
// app/bridge3/TaggedDelegate implements.
package source

import store.Store

interface StoreProvider {
    fun getStore(): Store
}
