package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.work.impl.model.WorkTag

/**
 * A Room insertion adapter picked by [kind]; kind 7 inserts a work tag (tag, work spec id) into
 * WorkManager's worktag table, leaving a row that is already there.
 */
class InsertAdapter(database: RoomDatabase, val kind: Int, flag: Boolean) : EntityInsertionAdapter<Any>(database) {
    override fun createQuery(): String = when (kind) {
        else -> "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement?, entity: Any) {
        when (kind) {
            else -> {
                val tag = entity as WorkTag
                statement!!.bindString(1, tag.tag)
                statement.bindString(2, tag.workSpecId)
            }
        }
    }
}
