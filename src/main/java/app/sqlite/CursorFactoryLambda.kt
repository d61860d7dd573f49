/*
 * Acts as a cursor factory: it binds the held support query's arguments onto the native query,
 * then builds the cursor over that same query.
 */
package app.sqlite

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

class CursorFactoryLambda(
    val database: SupportSQLiteQuery
) : (SQLiteDatabase?, SQLiteCursorDriver?, String?, SQLiteQuery?) -> SQLiteCursor{
    override fun invoke(database: SQLiteDatabase?, masterQuery: SQLiteCursorDriver?, editTable: String?, query: SQLiteQuery?): SQLiteCursor {
        // Throws if no native query is passed; the wrapper forwards each bind call straight to it.
        val wrapper = StatementWrapper(query!!)
        this.database.bindTo(wrapper)
        return SQLiteCursor(masterQuery, editTable, query)
    }
}
