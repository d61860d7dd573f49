/*
 * Adapts a platform SQLiteProgram to the SupportSQLiteProgram interface: each bind, clearBindings
 * and close call passes its arguments unchanged to the delegate. The overrides are final, so
 * subclasses can add members but cannot change how the calls are forwarded.
 */
package app.sqlite

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram

open class StatementWrapper(
    val delegate: SQLiteProgram
) : SupportSQLiteProgram{
    final override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    final override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    final override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    final override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    final override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    final override fun clearBindings() {
        delegate.clearBindings()
    }

    final override fun close() {
        delegate.close()
    }
}
