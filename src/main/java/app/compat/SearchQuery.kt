package app.compat

import database.SqlDatabase
import database.Statement

/**
 * Only the query text is kept and returned as given; the kind argument is not stored.
 */
class SearchQuery(@JvmField val query: String, kind: Int) : SqlDatabase {
    override fun getQuery(): String = query
    override fun dispatch(statement: Statement) { }
}
