/*
 * Holds the stored user id, read and written through a StoreAdapter delegate.
 */
package ir.tapsell.core

import services.TapsellStorage
import store.StoreAdapter

class CorePrefs(
    tapsellStorage: TapsellStorage
) {
    var id: String by StoreAdapter(tapsellStorage, 13)
}
