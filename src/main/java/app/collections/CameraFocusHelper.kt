package app.collections

import android.database.Cursor
import android.util.Log
import app.sqlite.Database
import app.task.CameraStateException
import app.task.FocusAction
import app.task.FocusPoint
import app.task.FocusResult
import camera.CameraError3
import camera.CameraExecutors
import camera.CameraOwner
import schema.ForeignKeyMapping
import schema.IndexInfo
import java.util.TreeMap

object CameraFocusHelper {

    suspend fun focusAndWait(owner: CameraOwner, meteringPoint: FocusPoint) {
        val context = owner.session
            ?: throw CameraError3(2, false)
        val device = context.camera
        val builder = FocusAction(meteringPoint)
        val focusAction = FocusAction(builder)
        // Support is checked against the same action that is started below, so an unsupported
        // point fails here with a device error.
        if (!device.info.isFocusSupported(focusAction))
            throw CameraError3(
                "device", "focus-not-supported",
                "The currently selected camera device does not support focusing!", null
            )

        try {
            val points = focusAction.meteringPointsAf.joinToString { it.toString() }
            Log.i("CameraSession", "Focusing to $points...")
            val future = device.control
                .startFocusAndMetering(focusAction)
            // Suspends until the future completes, with its callback on the focus executor. A
            // failed focus is only logged and not thrown, so returning normally does not mean
            // focus succeeded.
            val result = FutureAwaiter.await(future, CameraExecutors.focusExecutor) as FocusResult
            if (result.isSuccessful)
                Log.i("CameraSession", "Focused successfully!")
            else
                Log.i("CameraSession", "Focus failed.")
        } catch (e: CameraStateException) {
            // Only a CameraStateException during the wait becomes focus-canceled; other exceptions
            // pass through unchanged.
            throw CameraError3(
                "capture", "focus-canceled",
                "The focus operation has been canceled by a new focus request.", null
            )
        }
    }
    @JvmStatic
    fun readForeignKeys(cursor: Cursor): List<ForeignKeyMapping> {
        val idColumnIndex = cursor.getColumnIndex("id")
        val seqColumnIndex = cursor.getColumnIndex("seq")
        val fromColumnIndex = cursor.getColumnIndex("from")
        val toColumnIndex = cursor.getColumnIndex("to")
        val foreignKeys = buildList {
            // Reads from the cursor's current position to its end and does not close the cursor,
            // so the caller still owns it.
            while (cursor.moveToNext()) {
                val id = cursor.getInt(idColumnIndex)
                val seq = cursor.getInt(seqColumnIndex)
                val from = cursor.getString(fromColumnIndex)
                val to = cursor.getString(toColumnIndex)
                add(ForeignKeyMapping(id, seq, from, to))
            }
        }

        // sorted() uses ForeignKeyMapping's natural ordering, so the result does not depend on the
        // order in which the cursor returned rows.
        return foreignKeys.sorted()
    }

    @JvmStatic
    fun readIndexInfo(db: Database, name: String, unique: Boolean): IndexInfo? {
        // The name is quoted with backticks as an identifier, and use closes the cursor on every
        // exit, including the early null return.
        db.query("PRAGMA index_xinfo(`$name`)").use { cursor ->
            val seqnoColumnIndex = cursor.getColumnIndex("seqno")
            val cidColumnIndex = cursor.getColumnIndex("cid")
            val nameColumnIndex = cursor.getColumnIndex("name")
            val descColumnIndex = cursor.getColumnIndex("desc")
            // If any expected column is absent, the result is null rather than a partial
            // IndexInfo.
            if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || nameColumnIndex == -1 || descColumnIndex == -1) {
                return null
            }
            // Keying both maps by seqno keeps each column aligned with its sort order and in
            // index-key order, whatever order the rows arrive in.
            val orders = TreeMap<Int, String>()
            val columns = TreeMap<Int, String>()
            while (cursor.moveToNext()) {
                val cid = cursor.getInt(cidColumnIndex)
                // In index_xinfo, a negative cid marks the rowid or an expression, so only named
                // table columns are kept.
                if (cid < 0) {
                    continue
                }
                val seqno = cursor.getInt(seqnoColumnIndex)
                val columnName = cursor.getString(nameColumnIndex)
                // Any positive desc value gives DESC; for example, desc=1 gives "DESC" and desc=0
                // gives "ASC".
                val order = if (cursor.getInt(descColumnIndex) > 0) "DESC" else "ASC"
                columns[seqno] = columnName
                orders[seqno] = order
            }
            val columnList: List<String> = columns.values.toList()
            val orderList: List<String> = orders.values.toList()
            return IndexInfo(name, unique, columnList, orderList)
        }
    }
}
