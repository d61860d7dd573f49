package persistence

import services.TapsellStorage

/**
 * The storage that a component's stored values live in, with the component's flags.
 */
class StorageBinding(val storage: TapsellStorage, val flags: Int)
