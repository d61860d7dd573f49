package persistence

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Config values kept in a SQLite table ("config": key, value) of [helper]'s database: opened on
 * first use ([ensureOpen]) and its table made when missing ([ensureTables]).
 */
class DatabaseStore(val helper: SupportSQLiteOpenHelper) {
    @Volatile
    private var open = false

    fun ensureOpen() {
        if (!open) {
            helper.writableDatabase
            open = true
        }
    }

    fun ensureTables() {
        helper.writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY NOT NULL, value TEXT)")
    }
}

/** A config key watched in a [DatabaseStore]: BillboardTask case 12 reads its current value. */
class RemoteConfig(val key: String, val store: DatabaseStore)

/** The value stored under [key] in the config table, or null when there is none. */
fun SupportSQLiteDatabase.onConfigChangeListener(key: String): String? =
    query("SELECT value FROM config WHERE key = ?", arrayOf<Any?>(key)).use { if (it.moveToFirst()) it.getString(0) else null }
