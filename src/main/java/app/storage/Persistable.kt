package app.storage

import android.content.SharedPreferences

/**
 * A stored collection that writes its pending changes when the PreferenceStore flushes.
 */
interface Persistable {
    fun writeTo(editor: SharedPreferences.Editor)
}
