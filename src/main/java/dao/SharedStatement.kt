package dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * A reusable Room statement picked by [kind]; kind 17 deletes the tags of one work spec from
 * WorkManager's worktag table (the id is bound as its one parameter).
 */
class SharedStatement(database: RoomDatabase, val kind: Int) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = when (kind) {
        else -> "DELETE FROM worktag WHERE work_spec_id=?"
    }
}
