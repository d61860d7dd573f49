package app.storage

import android.app.Application
import android.content.Context
import ir.tapsell.core.moshi.MoshiFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceStoreTest {
    @Test
    fun valuesAndListsAreWrittenToThePreferencesAfterTheFlushDelay() {
        val app = RuntimeEnvironment.getApplication()
        val store = PreferenceStore(MoshiFactory(), app)
        store.putValue(5L, "count")
        PreferenceStore.createStoredList(store, "names", String::class.java).add("a")

        val prefs = app.getSharedPreferences("tapsell_store", Context.MODE_PRIVATE)
        assertEquals(0L, prefs.getLong("count", 0L))
        Thread.sleep(1500)
        assertEquals(5L, prefs.getLong("count", 0L))
        assertEquals("[\"a\"]", prefs.getString("names", null))
    }
}
