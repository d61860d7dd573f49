// Stands in for androidx.datastore's store (DataStoreImpl, its in-memory cache, Final state and storage
// connection; androidx.datastore is not served): the members its completion handler uses
// (app/callbacks/DispatchLambda kind 1).
package store

class StateStore(val connection: Lazy<StoreConnection>, val state: StateCache)

class StateCache {
    var current: Any? = null

    fun update(value: Any?) {
        current = value
    }
}

class FinalState(val error: Throwable)

interface StoreConnection : java.io.Closeable
