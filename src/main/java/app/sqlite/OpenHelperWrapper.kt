/*
 * Opens a SQLite database on demand. The first request for a readable or writable database creates
 * a DatabaseHelper, with no file when inMemory is set and otherwise at the context's database path
 * for name. Closing and write-ahead-logging changes reach the helper only if it already exists.
 */
package app.sqlite

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress("DEPRECATION")
class OpenHelperWrapper(
    val context: Context,
    val name: String?,
    val callback: SupportSQLiteOpenHelper.Callback,
    val useNoBackupDirectory: Boolean,
    val inMemory: Boolean
) : SupportSQLiteOpenHelper {

    @JvmField
    var writeAheadLoggingEnabled = false

    val lazyHelper = lazy {
        val dbRef = if (inMemory) null else context.getDatabasePath(name)

        DatabaseHelper(this, dbRef, callback, useNoBackupDirectory)
    }

    override val databaseName: String? get() = name

    override val writableDatabase: SupportSQLiteDatabase
        get() = lazyHelper.value.getDatabase(true)

    override val readableDatabase: SupportSQLiteDatabase get() = lazyHelper.value.getDatabase(false)

    override fun close() {
        if (lazyHelper.isInitialized()) {
            lazyHelper.value.close()
        }
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        if (lazyHelper.isInitialized()) {
            lazyHelper.value.setWriteAheadLoggingEnabled(enabled)
        }
        // Stored whether or not the helper exists yet, so the last requested setting is always
        // kept on this wrapper.
        writeAheadLoggingEnabled = enabled
    }
}
