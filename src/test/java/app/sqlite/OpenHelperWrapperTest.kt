/*
 * Checks two things. OpenHelperWrapper opens a file database through a SupportSQLiteOpenHelper
 * callback and keeps its rows across close and reopen. CursorFactoryLambda binds a query's
 * arguments when used as the cursor factory of a raw query.
 */
package app.sqlite

import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import org.junit.Assert.assertEquals
import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenHelperWrapperTest {
    @Test
    fun theWrapperOpensTheNamedDatabaseThroughItsCallbackAndKeepsRows() {
        val context = RuntimeEnvironment.getApplication()
        // A version 1 callback whose onCreate makes table t on first open; no upgrade step is
        // needed.
        val callback = object : SupportSQLiteOpenHelper.Callback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE t (v TEXT)")
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        // With useNoBackupDirectory true, w.db is created in the app's no-backup files directory,
        // as checked below.
        val wrapper = OpenHelperWrapper(context, "w.db", callback, useNoBackupDirectory = true, inMemory = false)
        wrapper.writableDatabase.execSQL("INSERT INTO t VALUES (?)", arrayOf("a"))
        wrapper.close()

        // A second wrapper on the same name reads the row back, so the insert reached the file and
        // survived close.
        val reopened = OpenHelperWrapper(context, "w.db", callback, useNoBackupDirectory = true, inMemory = false)
        reopened.readableDatabase.query("SELECT v FROM t").use { it.moveToFirst(); assertEquals("a", it.getString(0)) }
        assertEquals(true, context.noBackupFilesDir.resolve("w.db").exists())
        reopened.close()
    }

    @Test
    fun theCursorFactoryBindsTheQueryArguments() {
        val db = SQLiteDatabase.create(null)
        // The arguments x and 7 are bound by the factory; the raw query below passes no selection
        // arguments of its own.
        val factory = CursorFactoryLambda(SimpleSQLiteQuery("SELECT ? || ?", arrayOf("x", 7)))
        // The lambda adapts the factory to SQLiteDatabase.CursorFactory; concatenating the bound x
        // and 7 gives x7.
        db.rawQueryWithFactory({ d, driver, table, query -> factory(d, driver, table, query) }, "SELECT ? || ?", null, "").use {
            it.moveToFirst()
            assertEquals("x7", it.getString(0))
        }
        db.close()
    }
}
