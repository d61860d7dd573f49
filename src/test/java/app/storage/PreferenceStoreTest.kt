/*
 * Checks that PreferenceStore writes plain values, stored lists and stored maps into the
 * tapsell_store shared preferences, with lists and maps as JSON. Writes happen only after a delay,
 * so each check first waits past it.
 */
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
        // Right after the put the preference still reads as its default, so the write has not
        // happened yet.
        assertEquals(0L, prefs.getLong("count", 0L))
        // Waits 1500 ms, long enough for the delayed write in this test.
        Thread.sleep(1500)
        assertEquals(5L, prefs.getLong("count", 0L))
        // The stored list is written as a JSON array string.
        assertEquals("[\"a\"]", prefs.getString("names", null))
    }

    @Test
    fun removalsThroughAnIteratorOrAKeyViewAreWrittenToo() {
        val app = RuntimeEnvironment.getApplication()
        val store = PreferenceStore(MoshiFactory(), app)
        val list = PreferenceStore.createStoredList(store, "names", String::class.java)
        list.addAll(listOf("a", "b"))
        val map = PreferenceStore.createStoredMap(store, "ages", Long::class.javaObjectType)
        map["x"] = 1L
        map["y"] = 2L
        // Waits for the first write so that the removals below are written as a later change.
        Thread.sleep(1500)

        // Removal by predicate and removal through the keys view bypass add and put, yet both must
        // still be written.
        list.removeAll { it == "a" }
        map.keys.remove("x")
        Thread.sleep(1500)
        val prefs = app.getSharedPreferences("tapsell_store", Context.MODE_PRIVATE)
        assertEquals("[\"b\"]", prefs.getString("names", null))
        // Only y is left, written as a JSON object with the Long as a plain number.
        assertEquals("{\"y\":2}", prefs.getString("ages", null))
    }
}
