/*
 * Finds triggers by name prefix and drops them in a second pass over the collected names.
 */
package app.collections

import androidx.sqlite.db.SupportSQLiteDatabase

abstract class FtsTriggerCleaner {

    companion object {

        /**
         * Drops all FTS sync triggers (named 'room_fts_content_sync_...') from the database.
         */
        @JvmStatic
        fun dropFtsSyncTriggers(db: SupportSQLiteDatabase) {
            // All names are collected and the cursor closed before any DROP runs, so the schema is
            // not changed while sqlite_master is still being read.
            val triggers = buildList {
                db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                    while (cursor.moveToNext()) {
                        add(cursor.getString(0))
                    }
                }
            }
            for (triggerName in triggers) {
                if (triggerName.startsWith("room_fts_content_sync_")) {
                    // IF EXISTS stops the statement from failing if a trigger is already gone.
                    db.execSQL("DROP TRIGGER IF EXISTS $triggerName")
                }
            }
        }
    }
}
