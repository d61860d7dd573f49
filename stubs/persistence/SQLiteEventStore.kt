// Stands in for datatransport's SQLiteEventStore (transport-runtime), whose getDb is package-private:
// the event store ir/tapsell/mediation/billboard/AdResources reads the next request time from.
package persistence

import android.database.sqlite.SQLiteDatabase

open class SQLiteEventStore(private val db: SQLiteDatabase) {
    fun getDb(): SQLiteDatabase = db
}
