/*
 * Reads and writes strings in one app-private SharedPreferences file, named tapsell_store unless
 * another name is given.
 */
package services

import android.content.Context

/**
 * The SDK's own preferences file.
 */
class TapsellStorage(context: Context, name: String = "tapsell_store") {
    val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    fun putString(key: String, value: String) {
        // apply() saves asynchronously, so the value may not be on disk yet when this returns.
        prefs.edit().putString(key, value).apply()
    }
}
