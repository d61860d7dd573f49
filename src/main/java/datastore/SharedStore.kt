package datastore

/** A value that several tasks share: one writes [value], the others read it (BillboardTask case 6). */
class SharedStore {
    @Volatile
    @JvmField
    var value: Any? = null

    companion object {
        @JvmStatic
        fun readValue(store: SharedStore): Any? = store.value
    }
}
