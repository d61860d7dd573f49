package ir.tapsell.session

import app.storage.PreferenceStore
import prefs.PreferenceDelegate

class SessionNumberStore(preferences: PreferenceStore) {
    /**
     * Read-only in this class; -1 means no number is stored yet under this key.
     */
    val sessionNumber: Int by PreferenceDelegate(preferences, "user_session_number", -1)

    var sessionStarted = true

    var sessionId = ""

}
