/*
 * Exposes a fixed SQL string as a SupportSQLiteQuery that has no arguments to bind.
 */
package app.compat

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

class SearchQuery(@JvmField val query: String, kind: Int) : SupportSQLiteQuery {
    override val sql: String get() = query
    override val argCount: Int get() = 0
    override fun bindTo(statement: SupportSQLiteProgram) { }
}
