package app.sqlite

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import database.DatabaseCallback

@Suppress("DEPRECATION")
class OpenHelperWrapper(
    val context: Context,
    val name: String?,
    val callback: DatabaseCallback,
    val noBackupDirectory: Boolean,
    val inMemory: Boolean
) : SupportSQLiteOpenHelper {

    var writeAheadLoggingEnabled = false

    /**
     * The helper is built on first use; when inMemory, the path is null.
     */
    val lazyHelper = lazy {
        val dbRef = if (inMemory) null else context.getDatabasePath(name)

        DatabaseHelper(this, dbRef, callback, noBackupDirectory)
    }

    override fun getWritableDatabase(): SqlDatabase {
        return lazyHelper.value.getDatabase(true)
    }

    /**
     * Closing before any database was opened does nothing, rather than creating a helper just to
     * close it.
     */
    override fun close() {
        if (lazyHelper.isInitialized()) {
            lazyHelper.value.close()
        }
    }

    /**
     * Before the helper exists, only the field records the setting.
     */
    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        if (lazyHelper.isInitialized()) {
            lazyHelper.value.setWriteAheadLoggingEnabled(enabled)
        }
        writeAheadLoggingEnabled = enabled
    }
}
