package app.collections

import app.store.ShowInfoStore

/** The process-wide native-ad show-info store, made on first use. */
object ShowInfoStoreHolder {
    @JvmField
    var instance: ShowInfoStore? = null
}
