package app.storage

/**
 * The remote config as the components read it.
 */
interface ComponentRegistry : RemoteConfig {
    /** The form the mediation code calls: the default first, then the key. */
    fun getInt(default: Int, key: String): Int = getInt(key, default)
}
