package common

/** Lists kept by key. */
object MapUtils {
    /** Adds [value] to the list of [key] in [map], made on first use. */
    fun <K, V> addToList(map: MutableMap<K, MutableList<V>>, key: K, value: V) {
        map.getOrPut(key) { ArrayList() }.add(value)
    }
}
