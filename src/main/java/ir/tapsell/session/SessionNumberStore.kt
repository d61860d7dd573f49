package ir.tapsell.session

import app.storage.PreferenceStore
import prefs.PreferenceDelegate

class SessionNumberStore(preferences: PreferenceStore) {
    /**
     * -1 means no number is stored yet under this key.
     */
    var sessionNumber: Int by PreferenceDelegate(preferences, "user_session_number", -1)

    var sessionStarted = true

    var sessionId = ""

}
