package app.storage

import app.support3.Duration

/**
 * Reads of the SDK's remote config; an absent key gives the default.
 */
interface RemoteConfig {
    fun getString(key: String, default: String): String

    fun getBoolean(key: String, default: Boolean): Boolean

    fun getInt(key: String, default: Int): Int

    fun getLong(key: String, default: Long): Long

    fun getTime(key: String, default: Duration): Duration

    fun getDuration(key: String, default: Duration): Duration = getTime(key, default)
}
