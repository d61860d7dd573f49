package app.sqlite

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.io.File

/**
 * Opens OpenHelperWrapper's database at dbRef (null: in memory) through androidx.sqlite's framework
 * helper; with noBackupDirectory the file goes to noBackupFilesDir. The wrapper's write-ahead
 * logging setting is applied when the helper is built.
 */
class DatabaseHelper(
    wrapper: OpenHelperWrapper,
    dbRef: File?,
    callback: SupportSQLiteOpenHelper.Callback,
    noBackupDirectory: Boolean
) {
    private val helper = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(wrapper.context)
            .name(if (noBackupDirectory && dbRef != null) File(wrapper.context.noBackupFilesDir, dbRef.name).path else dbRef?.path)
            .callback(callback)
            .build()
    ).also { it.setWriteAheadLoggingEnabled(wrapper.writeAheadLoggingEnabled) }

    fun getDatabase(writable: Boolean): SupportSQLiteDatabase =
        if (writable) helper.writableDatabase else helper.readableDatabase

    fun close() = helper.close()

    fun setWriteAheadLoggingEnabled(enabled: Boolean) = helper.setWriteAheadLoggingEnabled(enabled)
}
